/*
 * Renders one message floor from the JSON in a MessageViewModel: a title, a message line and a
 * small icon, with a tap on the whole row opening a link. bindViewModel does all the binding and
 * passes the "image" sub-object to bindImage, which sizes the icon to a fixed height before
 * loading it. A tracking call with the view model's track params is made once when the row is
 * bound and again on every tap.
 */
package com.bralelix.android.seller.home.widget

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.service.nav.Nav
import modules.floor.container.base.creator.ViewHolderCreator
import modules.home.app.main.core.support.TrackingUtils
import modules.home.app.main.core.model.MessageViewModel
import modules.home.util.display.DensityUtil

class MessageViewHolderCreator : ViewHolderCreator<MessageViewHolderCreator.MessageViewHolder> {
    override fun create(parent: ViewGroup): MessageViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.m_home_view_message, parent, false)
        return MessageViewHolder(view)
    }

    class MessageViewHolder(root: View) : ViewHolderFactory.Holder<MessageViewModel>(root) {
        val rootView: View = root
        val messageText: TextView
        val image: RemoteImageView
        val titleText: TextView

        init {
            messageText = itemView.findViewById(R.id.tv_message)
            image = itemView.findViewById(R.id.iv_notification)
            val arrowView: TextView = itemView.findViewById(R.id.tv_arrow)
            titleText = itemView.findViewById(R.id.tv_title)
        }

        /**
         * The icon is sized and loaded only when width, height and imgUrl are all present; a 0
         * from a missing dimension also returns early, so the division below never divides by
         * zero. Example: a 120x40 image, with 14dp at 42 px, gives 120 * 42 / 40 = 126 px wide.
         * Multiplying before dividing stops integer division from cutting the ratio down to 3
         * before scaling.
         */
        fun bindImage(imageData: JSONObject?) {
            if (imageData == null) {
                return
            }
            val width = imageData.getIntValue("width")
            val height = imageData.getIntValue("height")
            val imageUrl = imageData.getString("imgUrl")
            if (width == 0 || height == 0 || imageUrl == null) {
                return
            }
            // 固定高度为14dp，计算出适合的宽度
            val imageWidth = width * DensityUtil.dp2px(itemView.context, 14F) / height
            image.layoutParams?.apply {
                this.width = imageWidth
            }

            image.load(imageUrl)
        }

        override fun bindViewModel(data: MessageViewModel?) {
            val jsonObject = data?.getData()
            if (jsonObject == null) {
                return
            }
            bindImage(jsonObject.getJSONObject("image"))
            val message = jsonObject.getString("message")
            // A null message keeps the text from the previous bind, but the title below is always
            // overwritten, even with null.
            if (message != null) {
                messageText.text = message
            }
            val url = jsonObject.getString("url")
            val context = itemView.context
            val trackParams = data?.getTrackParams()
            titleText.text = jsonObject.getString("title")
            TrackingUtils.track(trackParams, true)
            // Each bind replaces the listener, so a tap uses this bind's url and track params.
            // Tracking fires on every tap, even when there is no url to open.
            rootView.setOnClickListener {
                if (!TextUtils.isEmpty(url)) {
                    Nav.with(context).open(url)
                }
                TrackingUtils.track(trackParams, false)
            }
        }

    }
}
