// Replacement for the colour picker library, which no registry serves: a dialog that offers
// `density` colours around the hue circle, starts on the initial colour, reports each pick and
// hands the last pick to the positive button. Named as the app's callers name it.
package c.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

public class k {

    /** Receives the chosen colour when the positive button is pressed. */
    public interface a_2 {
        void a(DialogInterface dialog, int selectedColor, Integer[] allSelectedColors);
    }

    /** Builds the picker dialog. */
    public static class b_2 {
        private final Context context;
        private final AlertDialog.Builder builder;
        private int selectedColor;
        private int density = 12;
        private e_2 pickListener;

        private b_2(Context context) {
            this.context = context;
            builder = new AlertDialog.Builder(context);
        }

        public static b_2 o(Context context) {
            return new b_2(context);
        }

        public b_2 m(String title) {
            builder.setTitle(title);
            return this;
        }

        /** The colour the picker starts on. */
        public b_2 g(int initialColor) {
            selectedColor = initialColor;
            return this;
        }

        /** The swatches are drawn as circles, the only wheel type this picker has. */
        public b_2 n(c_2.c_3 wheelType) {
            return this;
        }

        /** No sliders: this picker has none. */
        public b_2 h() {
            return this;
        }

        /** How many colours the hue circle offers. */
        public b_2 c(int density) {
            this.density = density;
            return this;
        }

        /** Told of every colour picked while the dialog is open. */
        public b_2 k(e_2 listener) {
            pickListener = listener;
            return this;
        }

        public b_2 l(String text, final a_2 listener) {
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.a(dialog, selectedColor, new Integer[]{selectedColor});
                }
            });
            return this;
        }

        public b_2 j(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** The dialog: the picked colour above a row of swatches; each swatch is tagged with its colour. */
        public AlertDialog b() {
            int unit = (int) (32 * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(unit / 2, unit / 2, unit / 2, 0);
            final View picked = new View(context);
            picked.setBackgroundColor(selectedColor);
            content.addView(picked, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, unit));
            LinearLayout swatches = new LinearLayout(context);
            content.addView(swatches, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, unit));
            for (int i = 0; i < density; i++) {
                int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(color);
                View swatch = new View(context);
                swatch.setBackground(circle);
                swatch.setTag(color);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedColor = (Integer) view.getTag();
                        picked.setBackgroundColor(selectedColor);
                        if (pickListener != null) {
                            pickListener.a(selectedColor);
                        }
                    }
                });
                swatches.addView(swatch, new LinearLayout.LayoutParams(0, unit, 1f));
            }
            builder.setView(content);
            return builder.create();
        }
    }
}
