/*
 * Shows a fixed set of six built-in chat background drawables in a RecyclerView and marks the one
 * whose resource name matches the current selection. The host sets the selection through
 * setSelectedName, which rebinds every row. Taps come back through ChatBgSelectListener as a
 * drawable resource id, not a name. Each row's ViewHolder caches the root view, the background
 * image and the check mark.
 */
package quateza.lww.com.xipin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ydzl.woostalk.R;

public class ChatBgAdapter extends RecyclerView.Adapter {

    private int[] bgResIds = {
            R.drawable.seal_default_chat_bg1,
            R.drawable.seal_default_chat_bg2,
            R.drawable.seal_default_chat_bg3,
            R.drawable.seal_default_chat_bg4,
            R.drawable.seal_default_chat_bg5,
            R.drawable.seal_default_chat_bg6};

    /**
     * onBindViewHolder reads this value on every bind, so it must be set through setSelectedName
     * before the first bind. For example, "seal_default_chat_bg3" marks only the third entry.
     */
    private String selectedName;
    private Context context;
    private ChatBgSelectListener listener;

    public ChatBgAdapter(Context context){
        super();
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return bgResIds.length;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ChatBgViewHolder viewHolder = (ChatBgViewHolder)holder;
        viewHolder.bgImage.setImageDrawable(context.getResources().getDrawable(bgResIds[position]));

        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the drawable id at the bound position. The adapter does not change
                // selectedName itself, so the host must call setSelectedName to move the mark.
                if(listener!=null) listener.onSelect(bgResIds[position]);
            }
        });

        // getResourceEntryName turns the id into its bare name, without package or type. The mark
        // shows when selectedName contains that name as a substring.
        if(selectedName.contains(context.getResources().getResourceEntryName(bgResIds[position]))){
            viewHolder.selectedMark.setVisibility(View.VISIBLE);
        }else {
            viewHolder.selectedMark.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_chat_bg, null, false);

        return new ChatBgViewHolder(view);
    }


    /**
     * 设置选中背景
     *
     * @param name 选中背景的资源名
     */
    public void setSelectedName(String name) {
        selectedName = name;

        notifyDataSetChanged();
    }

    public void setListener(ChatBgSelectListener listener) {
        this.listener = listener;
    }

    public interface ChatBgSelectListener{
        void onSelect(int bgRsId);
    }

    class ChatBgViewHolder extends RecyclerView.ViewHolder {

        private ImageView bgImage;
        private View root;
        private ImageView selectedMark;

        public ChatBgViewHolder(View itemView) {
            super(itemView);

            root = itemView;
            bgImage = itemView.findViewById(R.id.iv_bg_content);
            selectedMark = itemView.findViewById(R.id.iv_select);
        }
    }
}
