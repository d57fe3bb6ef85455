package com.garmerio.mycontact;

import android.content.DialogInterface;

class DeleteAllClickListener implements DialogInterface.OnClickListener {
    final Edit edit;

    DeleteAllClickListener(Edit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Deletes the rows with ids 1 up to the list size plus one
        for (int i2 = 0; i2 <= this.edit.contactAdapter.getCount(); i2++) {
            this.edit.contactDatabase.deleteContact(i2 + 1);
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
