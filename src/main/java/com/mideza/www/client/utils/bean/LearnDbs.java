/*
 * A PageDb whose elements wrap one Studys each, while StudysList pages Studys directly.
 */
package com.mideza.www.client.utils.bean;

public class LearnDbs extends PageDb<LearnDbs.learnlist> {
    public static class learnlist {
        private Studys study;

        public Studys getStudy() {
            return study;
        }

        public void setStudy(Studys study) {
            this.study = study;
        }
    }
}
