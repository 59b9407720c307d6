package com.alibaba.mobileim.channel.message;

/**
 * A message of the IM channel as the older IM's pages read it (its obfuscated name): a() its id,
 * b() its type, c() its author, d() its content, f() the number that the channel gives it with its
 * kind (a friend request's state).
 */
public class e {
    private final long id;
    private final int type;
    private final String author;
    private final String content;
    private final int state;

    public e(long id, int type, String author, String content, int state) {
        this.id = id;
        this.type = type;
        this.author = author;
        this.content = content;
        this.state = state;
    }

    public long a() {
        return id;
    }

    public int b() {
        return type;
    }

    public String c() {
        return author;
    }

    public String d() {
        return content;
    }

    public int f() {
        return state;
    }
}
