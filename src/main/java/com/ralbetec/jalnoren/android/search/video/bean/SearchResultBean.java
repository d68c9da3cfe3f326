/*
 * Carries one page of the video search reply as deserialized from the server, with fields
 * capitalized to match the reply's keys. TopicList and MediaList have getters only and are null
 * when the reply leaves them out, so callers check both before use. The nested beans hold the raw
 * album and video fields that the pages turn into SearchVideoResultBean rows.
 */
package com.ralbetec.jalnoren.android.search.video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the video search as the server sends it: the matching albums (topics, only on the
 * first page) and one page of the matching videos (media).
 */
public class SearchResultBean implements Serializable {

    private List<TopicBean> TopicList;
    private List<MediaBean> MediaList;

    public List<TopicBean> getTopicList() {
        return TopicList;
    }

    public List<MediaBean> getMediaList() {
        return MediaList;
    }

    /** A matching album: 1 children's songs, 2 cartoons (Type). */
    public static class TopicBean implements Serializable {
        private int ID;
        private String Name;
        private String Img;
        private int IsComplete;
        private int VideoCount;
        private int Type;

        public int getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        public String getImg() {
            return Img;
        }

        public int getIsComplete() {
            return IsComplete;
        }

        public int getVideoCount() {
            return VideoCount;
        }

        public int getType() {
            return Type;
        }
    }

    /** A matching video (episode No of album TopicID). */
    public static class MediaBean implements Serializable {
        private int MediaID;
        private String Name;
        /**
         * No is the episode's number within the album given by TopicID. TopicName carries that
         * album's name, so a video can be shown without the topic list.
         */
        private int No;
        private int MediaType;
        private int TopicID;
        private String TopicName;
        private String Img;

        public int getMediaID() {
            return MediaID;
        }

        public String getName() {
            return Name;
        }

        public int getNo() {
            return No;
        }

        public int getMediaType() {
            return MediaType;
        }

        public int getTopicID() {
            return TopicID;
        }

        public String getTopicName() {
            return TopicName;
        }

        public String getImg() {
            return Img;
        }
    }
}
