/*
 * Mirrors a three-level structure. An age group with ID, AgePlus, Name and TopImg holds a list of
 * topics, each topic holds a list of subjects, and each subject may carry an Extra block with
 * size, age and knowledge-point text. Every class here is a plain getter and setter holder with no
 * logic, and any list or nested object stays null when it is not set. The age group's AgePlus is
 * an int while ExtraEntity's AgePlus is a String, just as AgeRecommendBean keeps separate AgePlus
 * and AgePlusStr fields.
 */
package com.ralbetec.jalnoren.recommendapp.newui.bean;

import java.io.Serializable;
import java.util.List;

public class AgeRecommendBeanServer implements Serializable {

    private int ID;
    private int AgePlus;
    private String Name;
    private String TopImg;
    /**
     * Null when not set, so check it before looping over topics.
     */
    private List<TopicsEntity> Topics;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getAgePlus() {
        return AgePlus;
    }

    public void setAgePlus(int AgePlus) {
        this.AgePlus = AgePlus;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTopImg() {
        return TopImg;
    }

    public void setTopImg(String TopImg) {
        this.TopImg = TopImg;
    }

    public List<TopicsEntity> getTopics() {
        return Topics;
    }

    public void setTopics(List<TopicsEntity> Topics) {
        this.Topics = Topics;
    }

    /**
     * Topic level, declared static so it can be created and serialized without an outer instance;
     * it stores its Style as an int and owns its own Subjects list.
     */
    public static class TopicsEntity implements Serializable {

        private int ID;
        private String Name;
        private int Style;
        private String Img;
        private String Info;
        private List<SubjectsEntity> Subjects;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getStyle() {
            return Style;
        }

        public void setStyle(int Style) {
            this.Style = Style;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getInfo() {
            return Info;
        }

        public void setInfo(String Info) {
            this.Info = Info;
        }

        public List<SubjectsEntity> getSubjects() {
            return Subjects;
        }

        public void setSubjects(List<SubjectsEntity> Subjects) {
            this.Subjects = Subjects;
        }

        /**
         * Subject level: an item identified by ID and Key, with Logo, Url and Imgs; Type is an int
         * whose values are not defined here.
         */
        public static class SubjectsEntity implements Serializable {

            private int ID;
            private int Type;
            private String Key;
            private String Name;
            private String Logo;
            private String Url;
            private String Info;
            private List<String> Imgs;
            /**
             * Optional block that is null when absent, so check it before reading Size, AgePlus or
             * KnowledgePoint.
             */
            private ExtraEntity Extra;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getLogo() {
                return Logo;
            }

            public void setLogo(String Logo) {
                this.Logo = Logo;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String Url) {
                this.Url = Url;
            }

            public String getInfo() {
                return Info;
            }

            public void setInfo(String Info) {
                this.Info = Info;
            }

            public int getType() {
                return Type;
            }

            public void setType(int type) {
                Type = type;
            }

            public ExtraEntity getExtra() {
                return Extra;
            }

            public void setExtra(ExtraEntity Extra) {
                this.Extra = Extra;
            }

            public List<String> getImgs() {
                return Imgs;
            }

            public void setImgs(List<String> Imgs) {
                this.Imgs = Imgs;
            }

            /**
             * All three fields are Strings, including AgePlus, unlike the int AgePlus on the outer
             * class.
             */
            public static class ExtraEntity implements Serializable {

                private String Size;
                private String AgePlus;
                private String KnowledgePoint;

                public String getSize() {
                    return Size;
                }

                public void setSize(String Size) {
                    this.Size = Size;
                }

                public String getKnowledgePoint() {
                    return KnowledgePoint;
                }

                public void setKnowledgePoint(String KnowledgePoint) {
                    this.KnowledgePoint = KnowledgePoint;
                }

                public String getAgePlus() {
                    return AgePlus;
                }

                public void setAgePlus(String AgePlus) {
                    this.AgePlus = AgePlus;
                }
            }
        }
    }
}
