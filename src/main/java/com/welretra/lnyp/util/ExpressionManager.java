/*
 * Maps bracketed emoticon tags such as [微笑] to drawable images and turns text into
 * SpannableStrings that draw those images inline. A lazily built singleton parses the entry table
 * once into three things: a tag-to-name map, a flat item list, and pages for a face keyboard.
 * buildExpressionText scans text with a bracket regex and recursively attaches 20dp ImageSpans to
 * every tag found in the map. createImageText instead covers a whole string with one image span.
 */
package com.welretra.lnyp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.ExpressionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionManager {

    private static ExpressionManager instance;

    private int emojiSize = 20;
    /**
     * Keys are the bracketed tags, for example "[微笑]", and each value is the drawable name without
     * its extension, for example "expression_1_2x". replaceExpressions looks up the resource by
     * this name.
     */
    private HashMap<String, String> emojiResources = new HashMap<String, String>();

    /**
     * Filled from expressionEntries when the manager is first got: the faces, and pages of 20 faces
     * and the delete key for the face keyboard.
     */
    private List<ExpressionItem> expressionItems = new ArrayList<ExpressionItem>();
    public List<List<ExpressionItem>> expressionPages = new ArrayList<List<ExpressionItem>>();

    /**
     * Each entry has the form "file,tag". loadExpressions takes the text before the first '.' as
     * the drawable name and the text after the first ',' as the tag. The order of this table is
     * the order of faces on the keyboard pages.
     */
    private String[] expressionEntries = {
            "expression_1_2x.png,[微笑]",
            "expression_2_2x.png,[撇嘴]",
            "expression_3_2x.png,[色]",
            "expression_4_2x.png,[发呆]",
            "expression_5_2x.png,[得意]",
            "expression_6_2x.png,[流泪]",
            "expression_7_2x.png,[害羞]",
            "expression_8_2x.png,[闭嘴]",
            "expression_9_2x.png,[睡]",
            "expression_10_2x.png,[大哭]",
            "expression_11_2x.png,[尴尬]",
            "expression_12_2x.png,[发怒]",
            "expression_13_2x.png,[调皮]",
            "expression_14_2x.png,[呲牙]",
            "expression_15_2x.png,[惊讶]",
            "expression_16_2x.png,[难过]",
            "expression_17_2x.png,[酷]",
            "expression_18_2x.png,[冷汗]",
            "expression_19_2x.png,[抓狂]",
            "expression_20_2x.png,[吐]",
            "expression_21_2x.png,[偷笑]",
            "expression_22_2x.png,[可爱]",
            "expression_23_2x.png,[白眼]",
            "expression_24_2x.png,[傲慢]",
            "expression_25_2x.png,[饥饿]",
            "expression_26_2x.png,[困]",
            "expression_27_2x.png,[惊恐]",
            "expression_28_2x.png,[流汗]",
            "expression_29_2x.png,[憨笑]",
            "expression_30_2x.png,[大兵]",
            "expression_31_2x.png,[奋斗]",
            "expression_32_2x.png,[咒骂]",
            "expression_33_2x.png,[疑问]",
            "expression_34_2x.png,[嘘…]",
            "expression_35_2x.png,[晕]",
            "expression_36_2x.png,[折磨]",
            "expression_37_2x.png,[衰]",
            "expression_38_2x.png,[骷髅]",
            "expression_39_2x.png,[敲打]",
            "expression_40_2x.png,[再见]",
            "expression_41_2x.png,[擦汗]",
            "expression_42_2x.png,[抠鼻]",
            "expression_43_2x.png,[鼓掌]",
            "expression_44_2x.png,[糗大了]",
            "expression_45_2x.png,[坏笑]",
            "expression_46_2x.png,[左哼哼]",
            "expression_47_2x.png,[右哼哼]",
            "expression_48_2x.png,[哈欠]",
            "expression_49_2x.png,[鄙视]",
            "expression_50_2x.png,[委屈]",
            "expression_51_2x.png,[快哭了]",
            "expression_52_2x.png,[阴险]",
            "expression_53_2x.png,[亲亲]",
            "expression_54_2x.png,[吓]",
            "expression_55_2x.png,[可怜]",
            "expression_56_2x.png,[菜刀]",
            "expression_57_2x.png,[西瓜]",
            "expression_58_2x.png,[啤酒]",
            "expression_59_2x.png,[篮球]",
            "expression_60_2x.png,[乒乓]",
            "expression_61_2x.png,[咖啡]",
            "expression_62_2x.png,[饭]",
            "expression_63_2x.png,[猪头]",
            "expression_64_2x.png,[玫瑰]",
            "expression_65_2x.png,[凋谢]",
            "expression_66_2x.png,[示爱]",
            "expression_67_2x.png,[爱心]",
            "expression_68_2x.png,[心碎]",
            "expression_69_2x.png,[蛋糕]",
            "expression_70_2x.png,[闪电]",
            "expression_71_2x.png,[炸弹]",
            "expression_72_2x.png,[刀]",
            "expression_73_2x.png,[足球]",
            "expression_74_2x.png,[瓢虫]",
            "expression_75_2x.png,[便便]",
            "expression_76_2x.png,[月亮]",
            "expression_77_2x.png,[太阳]",
            "expression_78_2x.png,[礼物]",
            "expression_79_2x.png,[拥抱]",
            "expression_80_2x.png,[强]",
            "expression_81_2x.png,[弱]",
            "expression_82_2x.png,[握手]",
            "expression_83_2x.png,[胜利]",
            "expression_84_2x.png,[抱拳]",
            "expression_85_2x.png,[勾引]",
            "expression_86_2x.png,[拳头]",
            "expression_87_2x.png,[差劲]",
            "expression_88_2x.png,[爱你]",
            "expression_89_2x.png,[NO]",
            "expression_90_2x.png,[OK]",
            "expression_91_2x.png,[爱情]",
            "expression_92_2x.png,[飞吻]",
            "expression_93_2x.png,[跳跳]",
            "expression_94_2x.png,[发抖]",
            "expression_95_2x.png,[怄火]",
            "expression_96_2x.png,[转圈]",
            "expression_97_2x.png,[磕头]",
            "expression_98_2x.png,[回头]",
            "expression_99_2x.png,[跳绳]",
            "expression_100_2x.png,[挥手]",
            "expression_101_2x.png,[激动]",
            "expression_102_2x.png,[街舞]",
            "expression_103_2x.png,[献吻]",
            "expression_104_2x.png,[左太极]",
            "expression_105_2x.png,[右太极]"
    };

    /**
     * Private, so the only instance comes through getInstance, which also fills the tables.
     */
    private ExpressionManager() {
    }

    public static ExpressionManager getInstance() {
        if (instance == null) {
            instance = new ExpressionManager();
            // The tables are loaded before the instance is returned, so every caller of
            // getInstance sees them filled.
            instance.loadExpressions();
        }
        return instance;
    }

    private void loadExpressions() {
        for (String entry : expressionEntries) {
            // For "expression_1_2x.png,[微笑]", name becomes "expression_1_2x" and tag becomes
            // "[微笑]".
            String name = entry.substring(0, entry.indexOf('.')), tag = entry.substring(entry.indexOf(',') + 1);
            emojiResources.put(tag, name);
            try {
                // The drawable id is resolved by reflection on R.drawable. An entry with no
                // matching field is logged and left out of the item list, but its tag still stays
                // in emojiResources.
                expressionItems.add(new ExpressionItem(R.drawable.class.getField(name).getInt(null), tag));
            } catch (Exception e) {
                Log.e("ExpressionManager", e.toString());
            }
        }
        // Each page holds up to 20 faces plus a delete key appended last. The 105 entries give
        // five full pages and a sixth page with 5 faces. The sublist is copied so that adding the
        // delete key does not write into expressionItems.
        for (int i = 0; i < expressionItems.size(); i += 20) {
            List<ExpressionItem> page = new ArrayList<ExpressionItem>(expressionItems.subList(i, Math.min(i + 20, expressionItems.size())));
            page.add(new ExpressionItem(R.drawable.face_del_icon, ""));
            expressionPages.add(page);
        }
    }

    public SpannableString buildExpressionText(Context context, String text) {

        SpannableString spannableString = new SpannableString(text);
        // Matches any run of characters other than ']' enclosed in '[' and ']', for example
        // "[OK]". A match that is not a known tag stays as plain text.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);

        try {

            // Scanning starts at offset 0. If an exception occurs, it is logged and the string is
            // returned with whatever spans were set before the failure.
            replaceExpressions(context, spannableString, pattern, 0);

        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }

        return spannableString;
    }

    public SpannableString createImageText(Context context, int resId, String text) {
        // Null or empty text gives null rather than an empty span.
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        String tempText = "";

        Drawable d = context.getResources().getDrawable(resId);
        // The bounds are 20dp square, converted to pixels through DensityUtil, which is the same
        // size replaceExpressions uses.
        d.setBounds(0, 0, DensityUtil.dip2px(context, 20.0F), DensityUtil.dip2px(context, 20.0F));
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        tempText += text;

        SpannableString spannableString = new SpannableString(tempText);
        // The span covers the whole text, so the characters are drawn as the single image instead
        // of as text.
        spannableString.setSpan(span, 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void replaceExpressions(Context context, SpannableString spannableString, Pattern pattern, int start) {

        // Each call rescans from the start of the string and skips matches that begin before
        // start, so it acts on the first known tag at or after start.
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();

            if (matcher.start() < start) {
                continue;
            }

            String ts = emojiResources.get(key);
            if (TextUtils.isEmpty(ts)) {
                continue;
            }

            int rId = context.getResources().getIdentifier(ts, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name; the tag is then left as
            // text.
            if (rId == 0) {
                continue;
            }

            Drawable d = context.getResources().getDrawable(rId);

            d.setBounds(0, 0, DensityUtil.dip2px(context, 20.0F), DensityUtil.dip2px(context, 20.0F));
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 从当前表情之后继续查找
            int tempStart = matcher.start() + key.length();
            // After setting a span, the method recurses from the end of that tag and then breaks,
            // so the recursion handles the rest of the string. For example, "a[OK]b[NO]" gets a
            // span on [OK] at 1–5, then recurses with start 5; that call skips [OK], sets [NO] at
            // 6–10, and stops because 10 is the length.
            if (tempStart < spannableString.length()) {
                replaceExpressions(context, spannableString, pattern, tempStart);
            }
            break;
        }
    }
}
