package com.taobao.tao.stream;

/** A stream request's failure, with the codes of MtopBaseStreamEvent. */
public class MtopStreamErrorEvent extends MtopBaseStreamEvent {
}
