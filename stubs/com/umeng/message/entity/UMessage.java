// Stand-in for the push client's message: the fields MyApplication reads.
package com.umeng.message.entity;

public class UMessage {
    public String custom;
    public String title;
    public String text;
    public int builder_id;
}
