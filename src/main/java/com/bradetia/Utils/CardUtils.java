/*
 * Fills a loyalty card's shop name, type and points into the TextViews under a root view. The
 * points are followed by the "Points" label in the selected language. Views that are missing or
 * are not TextViews are skipped, and a null root or card does nothing.
 */
package com.bradetia.Utils;

import android.view.View;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.pojo.Card;

/** Draws a loyalty card into the card views (layout card_view) found under a root view. */
public class CardUtils {

    public static void designCard(View root, Card card) {
        if (root == null || card == null) {
            return;
        }
        setText(root, R.id.txtCardShopName, card.getShop_name());
        setText(root, R.id.txtCardType, card.getCard_type());
        setText(root, R.id.txtCardPoints, card.getPoints() + " "
                + IOUtils.setLabels(root.getContext(), "Points", IOUtils.getShrSelectLanguage()));
    }

    private static void setText(View root, int id, String text) {
        View view = root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
