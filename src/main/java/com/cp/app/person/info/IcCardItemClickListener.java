/*
 * Opens AddIcCardInfoActivity for the tapped IC card, passing the card as a Serializable extra and
 * waiting for the result in the owning fragment.
 */
package com.cp.app.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cp.app.dto.ResponseIcCardInfo;

class IcCardItemClickListener  implements AdapterView.OnItemClickListener {

    final OwnerInfoAddFragment owner;

    IcCardItemClickListener(OwnerInfoAddFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The position indexes icCards directly, because this list has no header row.
        ResponseIcCardInfo iCCardInfo = owner.icCards.get(position);
        Intent intent = new Intent(owner.getActivity(), AddIcCardInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("iccardInfo", iCCardInfo);
        intent.putExtras(bundle);
        // request code for editing an IC card, handled in OwnerInfoAddFragment.onActivityResult
        owner.startActivityForResult(intent, 8);
    }

}
