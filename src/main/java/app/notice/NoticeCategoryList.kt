package app.notice

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject

class NoticeCategoryList {

    var categories: MutableList<CardModel> = ArrayList()

    fun getUnreadTotal(): Int {
        if (categories.isEmpty()) {
            return 0
        }
        var total = 0
        categories.forEach { 
            try {
                if (TextUtils.isEmpty(it.badge) == false) {
                    total += Integer.parseInt(it.badge!!)
                }
            } catch (throwable: Throwable) {
                // counts that are not numbers are skipped
            }
        }
        return total
    }

    companion object CategoryParser {

       fun parse(jsonObject: JSONObject) : NoticeCategoryList? {
           val result = jsonObject.getJSONObject("result")
           val jsonArray = result?.getJSONArray("category")
           if (jsonArray == null || jsonArray.size <= 0) {
               return null
           }

           val list = NoticeCategoryList()
           for (i in 0 until  jsonArray.size) {
               val card = CardModel()
               val jobj: JSONObject? = jsonArray.get(i) as? JSONObject
               card.subtitle = jobj?.getString("categoryId")
               card.title = jobj?.getString("categoryName")
               card.badge = jobj?.getString("unreadCount")
               card.titleColor = jobj?.getString("titleColor")

               card.bgColor = jobj?.getString("backgroundColor")

               card.imageUrl = jobj?.getString("icon")

               card.url = jobj?.getString("link")

               card.hidden = jobj?.getString("needNotice")

               list.categories.add(card)
           }
           return list
       }

    }
}
