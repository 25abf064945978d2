/*
 * Multi-select list of SkillEntity rows, each showing a name and a checked or unchecked icon.
 * checkState holds one Integer per item, with 1 for checked and 0 for unchecked. setNewData
 * rebuilds it from srcData, clicks toggle it, and getSelSkills turns it back into names.
 */
package com.jalvano.nateng.account.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvano.nateng.R;
import com.jalvano.nateng.circle.model.SkillEntity;

import java.util.ArrayList;
import java.util.List;

public class PainAdapter extends BaseQuickAdapter<SkillEntity, BaseViewHolder> {
    /**
     * Names to pre-check, matched against item names with String equality; read only in
     * setNewData.
     */
    private List<String> srcData;
    private ArrayList<Integer> checkState = new ArrayList<>();
    public PainAdapter(@Nullable List<SkillEntity> data) {
        super(R.layout.list_item_skill, data);
    }

    public void setSrcData(ArrayList<String> data){
        srcData = data;
    }
    /**
     * Pre-checks items whose name appears in srcData, so call setSrcData first. checkState is
     * built anew, one entry per item of data.
     */
    @Override
    public void setNewData(@Nullable List<SkillEntity> data) {
        super.setNewData(data);
        checkState.clear();
        if (data != null){
            for (int i = 0; i < data.size(); i++){
                checkState.add(0);
            }
            for (int i = 0; i < data.size(); i++) {
                SkillEntity skillEntity = data.get(i);
                if (srcData != null && srcData.contains(skillEntity.getName())){
                    checkState.set(i, 1);
                }else{
                    checkState.set(i, 0);
                }
            }
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, SkillEntity item) {
        // The adapter position indexes checkState, so checkState needs an entry for every row;
        // this final copy is captured by the listener below.
        final int pos = helper.getAdapterPosition();
        helper.setText(R.id.tv_title, item.getName());
        if (checkState.get(pos) == 1){
            helper.setImageResource(R.id.iv_check, R.mipmap.ic_checked);
        }else{
            helper.setImageResource(R.id.iv_check, R.mipmap.ic_unchecked);
        }

        helper.setOnClickListener(R.id.llyt_root, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkState.get(pos) == 1){
                    checkState.set(pos, 0);
                }else{
                    checkState.set(pos, 1);
                }
                // Rebinds every row so the clicked row's icon shows its new state.
                notifyDataSetChanged();
            }
        });
    }

    public ArrayList<Integer> getCheckState() {
        return checkState;
    }

    public void setCheckState(ArrayList<Integer> checkState) {
        // Swaps in the caller's list itself, so later clicks and convert read and change that
        // list.
        this.checkState = checkState;
    }

    public ArrayList<String> getSelSkills(){
        ArrayList<String> skills = new ArrayList<>();
        // Walks checkState rather than the data; for example, states [1,0,1] give the names of
        // items 0 and 2.
        for (int i = 0; i < checkState.size(); i++) {
            if (checkState.get(i) == 1){
                skills.add(getItem(i).getName());
            }
        }

        return skills;
    }
}
