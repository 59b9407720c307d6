package com.bralelix.app.init.launcherImpl

import com.taobao.android.launcher.config.Generator

/**
 * Generator of the mini-app processes (":wml..."): every stage keeps the interface's default and
 * starts no task.
 */
class EmptyTaskGenerator : Generator<String>
