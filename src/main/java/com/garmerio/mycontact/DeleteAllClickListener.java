/*
 * Dialog button handler for the Edit screen. It deletes from the database each contact the adapter
 * currently shows, so an active filter limits what is removed. It then waits 200 ms and reloads
 * the list.
 */
package com.garmerio.mycontact;

import android.content.DialogInterface;

class DeleteAllClickListener implements DialogInterface.OnClickListener {
    final Edit edit;

    DeleteAllClickListener(Edit edit) {
        this.edit = edit;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Deletes each listed contact by its own id
        for (int i = 0; i < this.edit.contactAdapter.getCount(); i++) {
            this.edit.contactDatabase.deleteContact(this.edit.contactAdapter.getContact(i).id);
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.edit.refreshList();
    }
}
