/*
 * Holds a scene number and a template id for serialization. Both are returned unchanged, and
 * neither is validated.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * A WeChat subscribe message request: scene and template id.
 */
public class WxMessage implements Serializable {

    private int scene;
    private String template_id;

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

}
