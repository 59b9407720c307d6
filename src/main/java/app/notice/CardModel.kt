/*
 * Holds one notice category card's nullable strings, which CardPanel renders and opens on click.
 */
package app.notice

class CardModel {

    var url: String? = null

    var imageUrl: String? = null

    var bgColor: String? = null

    var titleColor: String? = null

    var badge: String? = null

    var title: String? = null

    var subtitle: String? = null

    var hidden: String? = null

}
