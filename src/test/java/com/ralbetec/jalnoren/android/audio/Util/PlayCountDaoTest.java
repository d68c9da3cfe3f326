package com.ralbetec.jalnoren.android.audio.Util;

import com.ralbetec.jalnoren.android.mainvideo.audio.AudioPlayCountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayCountDaoTest {

    @Test
    public void aPlayIsKeptOncePerAudioAndDayUntilTheCountsAreCleared() {
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(7).setAlbumId(1).setCreatetime("2026-12-14"));
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(7).setAlbumId(1).setCreatetime("2026-12-14").setPlaytime(30));
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(7).setAlbumId(1).setCreatetime("2026-12-15"));
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(8).setAlbumId(1).setCreatetime("2026-12-14"));

        assertEquals(3, PlayCountDao.findAll().size());
        assertEquals(30, PlayCountDao.findPlayCount(new AudioPlayCountBean().setAudioId(7).setCreatetime("2026-12-14")).getPlaytime());

        PlayCountDao.deleteAll();
        assertEquals(0, PlayCountDao.findAll().size());
    }

    /** A server that takes the upload; a play saved while the upload is on its way stays for the next one. */
    @Test
    public void aPlaySavedDuringTheUploadIsKeptForTheNext() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"Code\":\"0\",\"Message\":\"ok\",\"Data\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("jalnoren.server", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(7).setAlbumId(1).setCreatetime("2026-12-14"));
            AudioCacheSync.uploadPlayCounts();
            AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(8).setAlbumId(1).setCreatetime("2026-12-14"));
            for (int i = 0; i < 100 && PlayCountDao.findAll().size() == 2; i++) {
                Thread.sleep(100);
            }
        } finally {
            server.stop(0);
            System.clearProperty("jalnoren.server");
        }
        List<AudioPlayCountBean> left = PlayCountDao.findAll();
        assertEquals(1, left.size());
        assertEquals(8, left.get(0).getAudioId());
    }
}
