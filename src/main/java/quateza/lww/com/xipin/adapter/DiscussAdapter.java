/*
 * Renders each comment of a moment as one clickable TextView line: a coloured prefix with the
 * author's name (and, for replies, the replied-to name), followed by the comment text.
 * bindSpannableText builds the line with separate ClickableSpans for the name, the reply target
 * and the content. Each span forwards to the DiscussListener along with the comment item. Content
 * clicks report the position set through setPosition, while name and reply clicks report the
 * comment's own row position.
 */
package quateza.lww.com.xipin.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quateza.baselibrary.bean.response.CircleFriednResponseEntity;
import com.ydzl.woostalk.R;

import java.util.List;

public class DiscussAdapter extends BaseQuickAdapter<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss, BaseViewHolder> {

    /**
     * The owner sets this through setPosition, and content clicks report it. Every row of this
     * adapter shares the same value.
     */
    private int clickPosition;


    /**
     * Each span reads this at click time, so a listener set after binding is still used; with none
     * set, clicks do nothing.
     */
    private DiscussListener listener;

    public DiscussAdapter(@Nullable List<CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss> data) {
        super(R.layout.item_comment_info, data);
    }

    public void setPosition(int position) {
        this.clickPosition=position;
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss item) {

        TextView nameText = helper.getView(R.id.tv_comment_name);
        String userName = item.getUserNickName();
        String content = item.getContent();

        // An empty type binds no comment, so the view is cleared of the text it last showed.
        if (!TextUtils.isEmpty(item.getType())) {
            // Type "1" is a direct comment, and the whole prefix is the name span. For "Ann" the
            // prefix is "Ann: ", the name span is 0..5, and replyFlag -1 skips the reply spans.
            if (item.getType().equals("1")) {
                String prefixName = userName+ ": ";

                bindSpannableText(nameText, prefixName, content, prefixName.length(), -1, helper.getPosition(), item);
            } else {
                // For a reply, only the author's name becomes the name span. bindSpannableText
                // splits the rest of the prefix into the reply word and the replied-to name.
                String prefixName = userName + " 回复 "+item.getReplyedUserNickName()+": ";
                bindSpannableText(nameText, prefixName, content, userName.length(), 1, helper.getPosition(), item);
            }
        } else {
            nameText.setText("");
        }

    }


    /**
     * 拼接前缀和评论内容，并给用户名、回复对象和评论内容分别设置点击事件
     */
    private void bindSpannableText(final TextView textView,String prefix,
                                   String content,int nameLength,int replyFlag, final int position,CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss item) {
        // Spans are placed by offsets into prefix plus content, so nameLength must not exceed the
        // prefix length.
        String commentText = prefix + content;
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append(commentText);
        ClickableSpan clickableSpanContent = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(listener != null){

                    listener.onContentClick(clickPosition,item);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpanName = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if(listener != null){
                    listener.onNameClick(position,item);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        //设置评论部分是的文字可以被点击
        spannableBuilder.setSpan(clickableSpanContent, prefix.length(), commentText.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //设置用户名可以被点击
        spannableBuilder.setSpan(clickableSpanName, 0, nameLength,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置前缀文字的颜色
        spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#5e7290")), 0, prefix.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // replyFlag only tells replies from direct comments. Any value other than -1 adds the reply
        // spans.
        if (replyFlag != -1) {
            // For author "Ann" replying to "Bo", the prefix "Ann 回复 Bo: " has 11 chars. The name
            // span covers 0..3, this black span 3..6 covers the space and the reply word, and the
            // reply span 6..11 covers the space, "Bo" and ": ". The offset 3 matches the text the
            // reply caller puts between the two names, so changing that text means changing this
            // offset.
            spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")),
                    nameLength, nameLength+3,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if(listener != null){
                        listener.onReplyClick(position,item);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, nameLength + 3, prefix.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }

        // The text is set only after every span is added, so the view shows the full styled line.
        textView.setText(spannableBuilder);

        //使点击生效
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * Can be called before or after binding, since the spans look up the listener when clicked.
     */
    public void setListener(DiscussListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a comment line. onZanClick is called by DynamicDetailAdapter's like-name
     * spans, which share this listener type.
     */
    public interface  DiscussListener{
        public void onContentClick(int adapterPosition,CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss disCussInfo);
        public void onReplyClick(int adapterPosition, CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss disCussInfo);
        public void onNameClick(int adapterPosition,CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Discuss disCussInfo);

        public void onZanClick(CircleFriednResponseEntity.AllMomentsBean.RecordsBean.Zan likeInfo);
    }
}
