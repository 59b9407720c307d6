/*
 * Declares an empty serializable class with no fields or methods.
 */
package com.bralelix.android.seller.home.bean

import java.io.Serializable

class HomeDateBean : Serializable
