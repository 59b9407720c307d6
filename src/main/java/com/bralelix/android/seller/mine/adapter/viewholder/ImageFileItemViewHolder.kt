package com.bralelix.android.seller.mine.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mine.view.RatioImageItemBinding
import com.bralelix.android.seller.mine.bean.FileItem

/**
 * A picked picture of the feedback page: its thumbnail, and a button that removes it. A long
 * press opens the picture.
 */
class ImageFileItemViewHolder(parent: ViewGroup, private val listener: OnFileItemActionListener) :
    FileItemViewHolder<RatioImageItemBinding>(
        RatioImageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    init {
        listenTo(binding.button, listener)
    }

    override fun bind(adapter: RecyclerView.Adapter<*>, data: FileItem?, position: Int) {
        boundItem = data
        binding.image.setImageBitmap(data?.let { Thumbnails.ofImage(it.file) })
    }
}
