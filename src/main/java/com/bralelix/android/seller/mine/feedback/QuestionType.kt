/*
 * Source-only marker annotation for question-type values, absent from compiled classes.
 */
package com.bralelix.android.seller.mine.feedback

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class QuestionType
