/*
 * Serializable reply holding a status, an error code and message, and a nested DataDTO block of
 * text fields.
 */
package com.baidu.duer.trans.model;

import java.io.Serializable;

public class VoiceTransData implements Serializable {

    public String status;
    public int error_code;
    public String error_msg;
    public DataDTO data;

    public static class DataDTO implements Serializable {
        public String type;
        public String asr;
        public String sentence;
        public String asr_trans;
        public String sentence_trans;
    }
}
