/*
 * Backs a search suggestion list of game names, coloring the first case-insensitive match of the
 * search key in each name. getView reuses row views through a ViewHolder stored as the view's tag,
 * and the key given to the constructor is used for every row. getItem and getItemId both return
 * the position.
 */
package com.quatalio.gamebox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatalio.gamebox.R;
import com.quatalio.gamebox.bean.NameGame;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchContainKeyAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private String key;
    /**
     * The game names to show; a null list gives a count of zero.
     */
    private List<NameGame> list_containkey;

    static class ViewHolder {
        public TextView contain_name;
    }

    public SearchContainKeyAdapter(Context context, String keys, List<NameGame> list_containkeys) {
        mInflater = LayoutInflater.from(context);
        this.key = keys;
        this.list_containkey = list_containkeys;

    }

    @Override
    public int getCount() {
        return list_containkey != null ? list_containkey.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_search_contain_key_item, null);
            holder.contain_name = (TextView) convertView.findViewById(R.id.search_contankey_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Rows whose game name is null are left with whatever text the reused view already held.
        if (list_containkey != null && list_containkey.size() >= 0 && list_containkey.get(position).getGame_name() != null) {
            String lxstring = list_containkey.get(position).getGame_name().toLowerCase();
            SpannableStringBuilder builder = new SpannableStringBuilder(list_containkey.get(position).getGame_name());
            // Matching runs on lowercased copies, but the span is laid over the original name, so
            // the original letter case is kept. For example, name "Super Mario" with key "mar"
            // finds index 6 and colors characters 6 to 9, which is "Mar".
            if (lxstring.indexOf(key.toLowerCase()) > -1) {
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#139CEA"));
                builder.setSpan(blueSpan, lxstring.indexOf(key.toLowerCase()), lxstring.indexOf(key.toLowerCase()) + key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.contain_name.setText(builder);
            } else {
                holder.contain_name.setText(list_containkey.get(position).getGame_name());
            }
        }
        return convertView;
    }

    /**
     * 判断是否包含英文
     */
    public boolean judgeContainsStr(String cardNum) {
        // The whole-string match succeeds when at least one ASCII letter appears anywhere:
        // "abc123" gives true and "123" gives false.
        String regex = ".*[a-zA-Z]+.*";
        Matcher m = Pattern.compile(regex).matcher(cardNum);
        return m.matches();
    }
}
