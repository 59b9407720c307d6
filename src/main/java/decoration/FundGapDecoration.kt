/*
 * Fills the vertical gap between a product-info floor and a fund floor that directly follows it
 * with a white rectangle, so the two cards look joined. onDraw scans the attached children in
 * layout order and stops at the first product-info floor. It draws only when the next child is a
 * fund floor whose card starts below where the product card ends.
 */
package decoration

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.android.order.v2.adapter.delegate.OrderPelriToAdapterDelegate

class FundGapDecoration : RecyclerView.ItemDecoration() {

    /**
     * -0x1 is 0xFFFFFFFF, which is opaque white.
     */
    val backgroundPaint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        color = -0x1
    }

    override fun onDraw(canvas: Canvas, recyclerView: RecyclerView, state: RecyclerView.State) {
        // When InstrumentAPI.support accepts the hook for this key, the whole call goes to the
        // hook and nothing is drawn here.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "224905183")) {
            surgeon!!.`surgeon$dispatch`("224905183", arrayOf<Any>(this, canvas, recyclerView, state))
            return
        }

        var top = 0f
        var bottom = 0f
        var left = 0f
        var right = 0f

        var shouldDraw = false
        // The last child is left out because a match needs a following child at i + 1.
        for (i in 0 until recyclerView.childCount - 1) {
            val productInfoChild = recyclerView.getChildAt(i)
            val productInfoHolder = recyclerView.getChildViewHolder(productInfoChild) as? OrderPelriToAdapterDelegate.OrderDXExtFloorHolder
                    ?: continue
            if (productInfoHolder.findFloorData()?.floorName != "seller_app_omd_product_info") {
                continue
            }

            // Only the first product info floor is checked; the gap is filled when the fund floor directly follows it
            val fundChild = recyclerView.getChildAt(i + 1)
            val fundHolder = recyclerView.getChildViewHolder(fundChild) as? OrderPelriToAdapterDelegate.OrderDXExtFloorHolder
            if (fundHolder != null && fundHolder.findFloorData()?.floorName == "seller_app_omd_fund") {
                val productCardView = productInfoHolder.findRootView()?.getChildAt(0)
                if (productCardView != null) {
                    val fundCardView = fundHolder.findRootView()?.getChildAt(0)
                    if (fundCardView != null) {
                        // The strip has the product card's width. Its top is the product card's
                        // bottom edge and its bottom is the fund card's top edge, both shifted by
                        // translationY. Example: row tops 100 and 320, product card top 8 and
                        // height 200, fund card top 12 give top 308 and bottom 332, a 24 px strip.
                        left = productCardView.left + productInfoChild.translationX
                        top = productInfoChild.top + productCardView.top + productCardView.height + productInfoChild.translationY
                        right = productCardView.width + left
                        bottom = fundChild.top + fundCardView.top + fundChild.translationY
                        shouldDraw = true
                    }
                }
            }
            // This is reached at the first product-info floor whether or not the fund check
            // passed, so later product-info floors are never examined.
            break
        }

        // top < bottom skips the draw when the cards touch or overlap.
        if (shouldDraw && top < bottom) {
            canvas.save()
            canvas.drawRect(left, top, right, bottom, this.backgroundPaint)
            canvas.restore()
        }
    }

    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
