package com.garmerio.mycontact;

import android.view.View;
import android.widget.AdapterView;

class EditItemClickListener implements AdapterView.OnItemClickListener {
    final Edit edit;

    EditItemClickListener(Edit edit) {
        this.edit = edit;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the filtered list, so the contact must come from the adapter, not
        // the full list.
        this.edit.editKontak = this.edit.contactAdapter.getContact(position);
        this.edit.editId = this.edit.editKontak.id;
        this.edit.openDetailScreen();
    }
}
