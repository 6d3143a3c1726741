/*
 * Renders FeadbackComplainInfo messages as a chat thread; each chat_row has a left and a right
 * bubble, and only one is shown. getView creates or reuses a ChatViewHolder kept in the row's tag
 * and points it at the current item. setView picks the side from the item's type: "1" in any case
 * goes left with the label "Admin:", and every other value goes right with the label "Me:".
 */
package com.valletia.rasta.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.rasta.R;
import com.valletia.rasta.model.FeadbackComplainInfo;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<FeadbackComplainInfo> {
    public ChatAdapter(Context context, List<FeadbackComplainInfo> chatTextList) {
        super(context, 0, chatTextList);
    }

    /**
     * Adds nothing beyond ArrayAdapter.add.
     */
    @Override
    public void add(FeadbackComplainInfo object)
    {
        super.add(object);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        FeadbackComplainInfo feadbackComplainInfo = getItem(position);
        ChatViewHolder chatViewHolder;

        if (convertView == null) {
            chatViewHolder = new ChatViewHolder();
            chatViewHolder.info = feadbackComplainInfo;
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_row, parent, false);

            chatViewHolder.llLeft = (LinearLayout) convertView.findViewById(R.id.llLeft);
            chatViewHolder.llRight = (LinearLayout) convertView.findViewById(R.id.llRight);
            chatViewHolder.txtLblLeft = (TextView) convertView.findViewById(R.id.txtLblLeft);
            chatViewHolder.txtDescLeft = (TextView) convertView.findViewById(R.id.txtDescLeft);
            chatViewHolder.txtLblRight = (TextView) convertView.findViewById(R.id.txtLblRight);
            chatViewHolder.txtDescRight = (TextView) convertView.findViewById(R.id.txtDescRight);

            convertView.setTag(chatViewHolder);

        } else {
            chatViewHolder = (ChatViewHolder) convertView.getTag();
            chatViewHolder.info = feadbackComplainInfo;
            convertView.setTag(chatViewHolder);
        }

        // setView returns the same holder it was given, so this assignment leaves it unchanged.
        chatViewHolder = setView(chatViewHolder, position);

        return convertView;
    }

    private ChatViewHolder setView(ChatViewHolder chatViewHolder, int position)
    {

        if(chatViewHolder.info.getType().equalsIgnoreCase("1")) {
            // The unused side is set GONE, not just emptied, so a recycled row never shows both
            // bubbles and the hidden one takes no space.
            chatViewHolder.llLeft.setVisibility(View.VISIBLE);
            chatViewHolder.llRight.setVisibility(View.GONE);
            chatViewHolder.txtDescLeft.setText(chatViewHolder.info.getDescription());
            chatViewHolder.txtLblLeft.setText("Admin:");
        } else {
            chatViewHolder.llLeft.setVisibility(View.GONE);
            chatViewHolder.llRight.setVisibility(View.VISIBLE);
            chatViewHolder.txtDescRight.setText(chatViewHolder.info.getDescription());
            chatViewHolder.txtLblRight.setText("Me:");


        }

        return chatViewHolder;
    }

}
