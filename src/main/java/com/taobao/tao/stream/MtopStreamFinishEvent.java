package com.taobao.tao.stream;

/** A stream request's end, with the codes of MtopBaseStreamEvent. */
public class MtopStreamFinishEvent extends MtopBaseStreamEvent {
}
