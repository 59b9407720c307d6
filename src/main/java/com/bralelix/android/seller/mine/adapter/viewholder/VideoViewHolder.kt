package com.bralelix.android.seller.mine.adapter.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mine.view.MineViewBinding
import com.bralelix.android.seller.mine.bean.FileItem

/**
 * The picked video of the feedback page: a frame of it, and a button that removes it. A long
 * press plays it.
 */
class VideoViewHolder(parent: ViewGroup, private val listener: OnFileItemActionListener) :
    FileItemViewHolder<MineViewBinding>(
        MineViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    init {
        listenTo(binding.imageButton, listener)
    }

    override fun bind(adapter: RecyclerView.Adapter<*>, data: FileItem?, position: Int) {
        boundItem = data
        binding.imageView.setImageBitmap(data?.let { Thumbnails.ofVideo(it.file) })
    }
}
