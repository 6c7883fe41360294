// Stand-in for the host app's in-house title-bar pop menu (not available here): lists the messages, home and feedback entries under the "more" button; the host pages they lead to are not here, so a pick is logged.
package com.jalnelix.android.lib.popmenu;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public class WDBPopMenuHelper {

    public static class WDBMenu {
        public enum MenuType {
            MSG, MAIN, FEEDBACK
        }

        private final MenuType type;

        private WDBMenu(MenuType type) {
            this.type = type;
        }
    }

    public static ArrayList buildMenus(WDBMenu.MenuType[] types) {
        ArrayList<WDBMenu> menus = new ArrayList<>();
        for (WDBMenu.MenuType type : types) {
            menus.add(new WDBMenu(type));
        }
        return menus;
    }

    public static void showPopMenu(FragmentActivity activity, WDBMoreMenu anchor, ArrayList menus, Object extra) {
        if (activity == null || anchor == null || menus == null) {
            return;
        }
        int pad = DestinyUtil.dpToPx(activity, 12);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xEE333333);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (Object menu : menus) {
            final WDBMenu item = (WDBMenu) menu;
            TextView entry = new TextView(activity);
            entry.setText(label(item.type));
            entry.setTextColor(Color.WHITE);
            entry.setPadding(pad * 2, pad, pad * 2, pad);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    Log.i("WDBPopMenuHelper", "menu picked: " + item.type);
                }
            });
            list.addView(entry);
        }
        popup.showAsDropDown(anchor);
    }

    private static String label(WDBMenu.MenuType type) {
        switch (type) {
            case MSG:
                return "消息";
            case MAIN:
                return "首页";
            default:
                return "反馈";
        }
    }
}
