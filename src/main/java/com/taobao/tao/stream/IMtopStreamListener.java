/*
 * Callbacks for a streamed request: data chunks, a finish event, or an error, each passed with a
 * sender.
 */
package com.taobao.tao.stream;

import mtopsdk.mtop.common.b_2;
import mtopsdk.mtop.domain.BaseOutDo;

public interface IMtopStreamListener extends b_2 {

	public void onError(MtopStreamErrorEvent errorEvent, int inner1,
			Object sender);

	public void onFinish(MtopStreamFinishEvent finEvent, int what,
			Object sender) ;

	public void onReceiveData(MtopStreamResponse stremResp, BaseOutDo outDo,
			int what, Object sender);

}
