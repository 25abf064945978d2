/*
 * Shows a vertical list of contacts under a fixed title, with a header row above the entries and a
 * back icon that closes the screen. getLayoutResID names the layout, initView sets the title text
 * and the list's layout manager, and business builds the adapter and attaches it. business relies
 * on listContact already being bound. The list is filled from local data only: six references to
 * one empty CityEntity.
 */
package com.jalvano.nateng.contact.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hbsc.saitronsdk.base.BaseActivity;
import com.jalvano.nateng.R;
import com.jalvano.nateng.account.model.CityEntity;
import com.jalvano.nateng.contact.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 联系人界面
 * @ClassName: ContactActivity
 */

public class ContactActivity extends BaseActivity{
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.list_contact)
    RecyclerView listContact;
    private ContactAdapter contactAdapter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_contact;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText("医生通讯录");

        // A vertical LinearLayoutManager is set here because a RecyclerView with no layout manager
        // lays out no rows.
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        listContact.setLayoutManager(layoutmanager);

    }

    @OnClick({R.id.iv_left})
    public void click(View view) {
        // Only iv_left is routed here by the binder; any other id falls to the empty default.
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void business() {
        // The same CityEntity instance is added six times, so all six rows show that one object's
        // province.
        List<CityEntity> contacts = new ArrayList<>();
        CityEntity cityEntity = new CityEntity();
        contacts.add(cityEntity);
        contacts.add(cityEntity);
        contacts.add(cityEntity);
        contacts.add(cityEntity);
        contacts.add(cityEntity);
        contacts.add(cityEntity);

        contactAdapter = new ContactAdapter(contacts);
        // The header is inflated with a null parent, so the layout_ attributes on its root are not
        // applied; addHeaderView places it above the first data row.
        View view = getLayoutInflater().inflate(R.layout.list_header_contact,null);
        contactAdapter.addHeaderView(view);
        listContact.setAdapter(contactAdapter);

    }
}
