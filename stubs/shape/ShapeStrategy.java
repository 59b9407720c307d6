// Stand-in for the painter library's shape strategies (the maker's image library): the
// transformation that gives a loaded image its shape, a circle or round corners.
package shape;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.aliexpress.painter.image.shape.PainterShapeType;
import com.bumptech.glide.load.Transformation;

import app.image.transform.CropCircleTransformation;
import app.image.transform.RoundCornerTransformation;

public abstract class ShapeStrategy {

    public abstract Transformation<Bitmap> createTransformation(Context context);

    public static ShapeStrategy forShapeType(PainterShapeType type) {
        if (type == PainterShapeType.CIRCLE) {
            return new ShapeStrategy() {
                @Override
                public Transformation<Bitmap> createTransformation(Context context) {
                    return new CropCircleTransformation();
                }
            };
        }
        if (type == PainterShapeType.ROUND_CORNER) {
            return new ShapeStrategy() {
                @Override
                public Transformation<Bitmap> createTransformation(Context context) {
                    return new RoundCornerTransformation();
                }
            };
        }
        return new ShapeStrategy() {
            @Override
            public Transformation<Bitmap> createTransformation(Context context) {
                return null;
            }
        };
    }
}
