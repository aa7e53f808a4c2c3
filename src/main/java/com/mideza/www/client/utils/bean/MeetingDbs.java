/*
 * Pages meeting entries: each meetinglist element pairs one Meeting with two per-entry flags, read
 * and sign, so the flags belong to the list entry and not to the Meeting itself.
 */
package com.mideza.www.client.utils.bean;

public class MeetingDbs extends PageDb<MeetingDbs.meetinglist> {
    public static class meetinglist {
        private Meeting meeting;
        /**
         * Both flags are primitive booleans read through getRead and getSign; they are false until
         * set, so an absent value cannot be told from false.
         */
        private boolean read;
        private boolean sign;

        public Meeting getMeeting() {
            return meeting;
        }

        public void setMeeting(Meeting meeting) {
            this.meeting = meeting;
        }

        public boolean getRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public boolean getSign() {
            return sign;
        }

        public void setSign(boolean sign) {
            this.sign = sign;
        }
    }

    /**
     * Carries only updateDate, no creation date, unlike most other records here; it is a Long, so
     * it may be null.
     */
    public static class Meeting {
        private String publisher;
        private String title;
        private String content;
        private Long updateDate;

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Long getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(Long updateDate) {
            this.updateDate = updateDate;
        }
    }
}
