/*
 * Lets a view take a NoticeCategoryList, or null to clear it.
 */
package app.notice

interface ModelBindable {

    fun bindModel(model: NoticeCategoryList?)

}
