package com.garmerio.mycontact;

import android.content.DialogInterface;

class DeleteAllClickListener implements DialogInterface.OnClickListener {
    final Edit edit;

    DeleteAllClickListener(Edit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Deletes each listed contact by its own id
        for (int i2 = 0; i2 < this.edit.contactAdapter.getCount(); i2++) {
            this.edit.contactDatabase.deleteContact(this.edit.contactAdapter.getContact(i2).id);
        }
        // Blocks the calling thread for 200 ms before reloading; an interrupt only prints the
        // trace and the refresh still runs.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.edit.refreshList();
    }
}
