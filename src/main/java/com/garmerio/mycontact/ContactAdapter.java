/*
 * Shows contacts in a list and narrows them by name as the user types. Two lists are kept:
 * contacts holds everything and is what the filter searches, while filteredContacts is what
 * getCount, getItem, getContact and getView read. Every position therefore refers to the filtered
 * list. The filter swaps in a new filtered list and calls notifyDataSetChanged. getView reads the
 * panel and text preferences on each call to pick the row layout and whether the name text shows.
 */
package com.garmerio.mycontact;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.ArrayList;

public class ContactAdapter extends ArrayAdapter implements Filterable {

    Context context;
    ArrayList<Contact>  contacts;
    /**
     * Starts as the same list object as contacts and is later replaced by assignment in
     * publishResults rather than edited in place.
     */
    private ArrayList<Contact>  filteredContacts;
    int layoutId;
    int panelStyle;
    int textStyle;

    @Override
    public int getCount() {
        return filteredContacts.size();
    }

    public Contact getContact(int position) {
        return filteredContacts.get(position);
    }

    @Override
    public long getItemId(int pos) {
        // The id is the position, so it changes whenever the filter changes.
        return pos;
    }

    @Override
    public Object getItem(int position) {

        return filteredContacts.get(position);
    }

    public class ViewHolder {
        TextView nameText;
        CircularImageView photoView;
    }

    public ContactAdapter(Context context,  ArrayList<Contact>  contacts) {
        super(context, R.layout.list_item, contacts);
        this.context = context;
        this.contacts = contacts;
        this.filteredContacts =contacts;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new ContactFilter();

    // Matches contacts whose "first name surname" contains the typed text
    private class ContactFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Both sides are lower-cased, so matching ignores case; an empty constraint matches
            // every contact because every string contains the empty string.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            int count = contacts.size();
            final  ArrayList<Contact> nlist =  new ArrayList<Contact> (count);
            for (int i = 0; i < count; i++) {
                // Only the full name is searched, not the number: for first name Jane and surname
                // Doe the text is "jane doe", so typing "e d" matches.
                String filterableString = contacts.get(i).firstName + " "+ contacts.get(i).surname;
                if (filterableString.toLowerCase().contains(constraint)) {
                    nlist. add(contacts.get(i));
                }
            }
            result.values = nlist;
            result.count = nlist.size();
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredContacts = (ArrayList<Contact> )  results.values ;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Contact contact = filteredContacts.get(position);

        ViewHolder holder;


        panelStyle = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getInt("panel", 0);
        textStyle = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE).getInt("text", 0);

        // Default row layout. The mapping below gives 0 list_item, 10 list_item4, 50 list_item1,
        // 75 list_item2 and 100 list_item3; any other value keeps list_item.
        layoutId = R.layout.list_item;

        if (panelStyle == 0)
            layoutId = R.layout.list_item;

        else  if (panelStyle == 10 )
            layoutId = R.layout.list_item4;

        else  if (panelStyle == 50 )
            layoutId = R.layout.list_item1;

        else  if (panelStyle == 75 )
            layoutId = R.layout.list_item2;

        else   if (panelStyle == 100 )
            layoutId = R.layout.list_item3;

        // The chosen layout only takes effect when a row is inflated; a recycled convertView keeps
        // the layout it was first inflated with.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater li= LayoutInflater.from(getContext());
            convertView = li.inflate(layoutId,parent,false);


            holder.nameText     = convertView.findViewById(R.id.kisitxt);
            holder.photoView    = convertView.findViewById(R.id.kisiicon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every call because a recycled row keeps whatever the previous
        // contact set. A value of 0 shows the text and any other value hides it.
        if (textStyle == 0 ){
            holder.nameText.setVisibility(TextView.VISIBLE);
        }
        else {
            holder.nameText.setVisibility(TextView.GONE);

        }

        holder.nameText.setText(contact.firstName+" "+contact.surname+ "\n"+contact.number);
        holder.photoView.setImageURI(Uri.parse(contact.photo));

        return convertView;

    }

}
