package com.garmerio.mycontact;

import android.view.View;
import android.widget.AdapterView;

class EditItemClickListener implements AdapterView.OnItemClickListener {
    final Edit edit;

    EditItemClickListener(Edit edit) {
        this.edit = edit;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Edit edit = this.edit;
        // Position i indexes the filtered list, so the contact must come from the adapter, not the
        // full list.
        edit.editKontak = edit.contactAdapter.getContact(i);
        Edit edit2 = this.edit;
        edit2.editId = edit2.editKontak.id;
        this.edit.openDetailScreen();
    }
}
