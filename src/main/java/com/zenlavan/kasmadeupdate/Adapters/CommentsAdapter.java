/*
 * Binds each CommentItem of the backing list to one row of comments_item_layout, showing the
 * author, the text and the date. The activities that own the list fill it through this adapter's
 * clear and add. getView reuses inflated rows through a ViewHolder kept in each row's tag.
 */
package com.zenlavan.kasmadeupdate.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlavan.kasmadeupdate.DataModels.CommentItem;
import com.zenlavan.kasmadeupdate.R;

import java.util.List;

/**
 * One row per comment: author, text and date.
 */
public class CommentsAdapter extends ArrayAdapter<CommentItem> {

    Context context;

    public CommentsAdapter(Context context, List<CommentItem> items){
        // Resource id 0 is passed because getView inflates its own layout and never lets
        // ArrayAdapter build a row.
        super(context, 0, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final CommentItem item = getItem(position);
        // A recycled row already carries its ViewHolder in its tag, so the three findViewById
        // lookups run once per inflated row, not once per bind.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.comments_item_layout, parent, false);
            holder = new ViewHolder();
            holder.tvCommentBy = convertView.findViewById(R.id.tvCommentBy);
            holder.tvComment = convertView.findViewById(R.id.tvComment);
            holder.tvCommentDate = convertView.findViewById(R.id.tvCommentDate);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        holder.tvCommentBy.setText(item.getComment_by());
        holder.tvComment.setText(item.getComment());
        holder.tvCommentDate.setText(item.getComment_ondate());
        return convertView;
    }

    class ViewHolder{
        TextView tvCommentBy, tvComment, tvCommentDate;
    }

}
