/*
 * Shows helpline office entries as list rows with a name, an address, two contact numbers, an
 * email and a website, and makes the contact, email and website fields clickable. getView reuses
 * rows through a ViewHolder tag and fills the six TextViews from the item. It then attaches click
 * listeners that read the text shown at click time and, through the adapter's Context, start the
 * dialer, a view intent for the website or a send intent.
 */
package com.zenlavan.kasmadeupdate.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlavan.kasmadeupdate.DataModels.HelplineItem;
import com.zenlavan.kasmadeupdate.R;

import java.util.List;

public class HelplineAdapter extends ArrayAdapter<HelplineItem> {

    Context context;

    public HelplineAdapter(Context context, List<HelplineItem> items){
        super(context, 0, items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final HelplineItem item = getItem(position);
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.helpline_item_layout, parent, false);
            holder = new ViewHolder();
            holder.tvHelplineName = convertView.findViewById(R.id.tvHelplineName);
            holder.tvHelplineAddress = convertView.findViewById(R.id.tvHelplineAddress);
            holder.tvHelplineContact1 = convertView.findViewById(R.id.tvHelplineContact1);
            holder.tvHelplineContact2 = convertView.findViewById(R.id.tvHelplineContact2);
            holder.tvHelplineEmail = convertView.findViewById(R.id.tvHelplineEmail);
            holder.tvHelplineWebsite = convertView.findViewById(R.id.tvHelplineWebsite);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder)convertView.getTag();

        // All six fields are set on every bind, so a recycled row never keeps the text of the item
        // it showed before.
        holder.tvHelplineName.setText(item.getOffice_name());
        holder.tvHelplineAddress.setText(item.getOffice_address());
        holder.tvHelplineContact1.setText(item.getOffice_contact1());
        holder.tvHelplineContact2.setText(item.getOffice_contact2());
        holder.tvHelplineEmail.setText(item.getOffice_email());
        holder.tvHelplineWebsite.setText(item.getOffice_website());

        // Listeners are replaced on each bind and read the TextView text when clicked rather than
        // capturing the item, so the number dialed matches what the row currently shows; for
        // example, the text 0123 becomes the URI tel:0123.
        holder.tvHelplineContact1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+holder.tvHelplineContact1.getText().toString()));
                context.startActivity(callIntent);
            }
        });

        holder.tvHelplineContact2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"+holder.tvHelplineContact2.getText().toString()));
                context.startActivity(callIntent);
            }
        });

        // The website text is parsed as the URI exactly as shown, with no scheme added, so which
        // app handles the intent depends on the stored text.
        holder.tvHelplineWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.tvHelplineWebsite.getText().toString()));
                context.startActivity(browserIntent);
            }
        });

        holder.tvHelplineEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND carries the address in EXTRA_EMAIL as a one-element array; no
                // subject or body is set, and the text/html type decides which apps can receive
                // it.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/html");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{holder.tvHelplineEmail.getText().toString()});
                context.startActivity(i);
            }
        });

        return convertView;
    }

    class ViewHolder{
        TextView tvHelplineName, tvHelplineAddress, tvHelplineContact1,
                tvHelplineContact2, tvHelplineEmail, tvHelplineWebsite;
    }

}
