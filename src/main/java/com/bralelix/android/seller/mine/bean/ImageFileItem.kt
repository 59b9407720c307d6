package com.bralelix.android.seller.mine.bean

import java.io.File

/**
 * A picked picture.
 */
class ImageFileItem(id: Long, file: File, size: Long) : FileItem(id, file, size)
