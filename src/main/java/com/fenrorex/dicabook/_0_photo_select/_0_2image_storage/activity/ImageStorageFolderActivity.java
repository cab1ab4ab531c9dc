package com.fenrorex.dicabook.image_storage.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrorex.dicabook.R;
import com.fenrorex.dicabook.a0_navi.Navi;
import com.fenrorex.dicabook.fragment.picture_select.adapter.FolderDto;
import com.fenrorex.dicabook.image_storage.adapter.ImageStorageFolderAdapter;
import com.fenrorex.dicabook.image_storage.dialog.DialogImageStorageNewAlbum;
import com.fenrorex.dicabook.image_storage.holder.PictureAlbumHolderImageStorage;
import com.fenrorex.dicabook.image_storage.presenter.ImageStorageFolderModifyPresenter;
import com.fenrorex.dicabook.network.response.ResponseBase;
import com.fenrorex.dicabook.picture_select.presenter.ImageStoragePresenter;
import com.fenrorex.dicabook.picture_select.response.ResponseImageStorageAlbumList;
import com.fenrorex.dicabook.utils.ZXPreferences;
import com.fenrorex.dicabook.utils.popup.PopupUtil;
import com.fenrorex.dicabook.utils.popup.ToastUtil;
import com.fenrorex.dicabook.view.LockRelativeLayout;

import java.util.ArrayList;

/**
 * Lists the user's storage albums and lets them create, rename, delete and open one.
 */
public class ImageStorageActivity
        extends Navi
        implements View.OnClickListener
{

    private LockRelativeLayout btn_new_folder;
    private TextView text_left_size;
    private RecyclerView recycler_folder;
    protected ArrayList<FolderDto> mFolderList;
    private ImageStorageFolderAdapter folderAdapter;
    private String mMemberId;
    private String mFolderAddHost;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_storage);

        naviInit(this);
        setNavi();
        
        init();
        
        // 분석 진입점
        sendAnalytics("찍스클라우드");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reloaded on each resume, so changes made on the image list screen appear on return.
        loadImageStorageAlbums();
    }

    private void setNavi()
    {
        showNaviTitle(getString(R.string.text_navi_title_imagestorage));

        showNaviPrev(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                onBackPressed();

            }
        });

        showNaviHomeRight();
    }
    

    @Override
    public void onBackPressed()
    {

        finish();
    }

    private void init()
    {
        setData();
        setXmlResources();
        setClickListener();
    }

    private void setData()
    {
        mMemberId = ZXPreferences.getPrefData(this, "DATA_CHECK_MEMBER_ID", null);
    }

    private void setXmlResources()
    {

        btn_new_folder = (LockRelativeLayout) findViewById(R.id.btn_new_folder);
        text_left_size = (TextView) findViewById(R.id.text_left_size);
        recycler_folder = (RecyclerView) findViewById(R.id.recycler_folder);

        recycler_folder.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    private void setClickListener()
    {
        btn_new_folder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {

        if(v == btn_new_folder) {
            actionNewFolder();
        }
    }

    private void actionNewFolder()
    {
        // Stays inert until a member id exists and a load has supplied the folder-add host.
        if(TextUtils.isEmpty(mMemberId) || TextUtils.isEmpty(mFolderAddHost))
        {return;}

        DialogImageStorageNewAlbum dialog =
                new DialogImageStorageNewAlbum(this, mMemberId, mFolderAddHost, new DialogImageStorageNewAlbum.MakeFolderListener()
                {

                    @Override
                    public void ok()
                    {
                        loadImageStorageAlbums();
                    }
                });

        dialog.show();
    }
    
    /**
     * 접속했을때 받은 정보를 대입해서 어탭터를 만들어주는 함수
     */
    
    private void setUpAdapter()
    {
        folderAdapter = setFolderAdapter();
        recycler_folder.setAdapter(folderAdapter);
    }
    
    
    private ImageStorageFolderAdapter setFolderAdapter()
    {
        return new ImageStorageFolderAdapter(mFolderList, new ImageStorageFolderAdapter.CustomAdapter()
        {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_select_album_image_storage, null);
                return new PictureAlbumHolderImageStorage(itemView);
            }

            private String getFolderName(FolderDto item)
            {
                return (item.name + " (" + item.count + ")");
            }

            // Leaves at most one folder in edit mode at a time.
            private void setEditStatus(int position)
            {
                for(int i = 0; i < mFolderList.size(); i++ )
                {
                    mFolderList.get(i).isEditing = false;
                }

                mFolderList.get(position).isEditing = true;
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

                final PictureAlbumHolderImageStorage itemHolder = (PictureAlbumHolderImageStorage) holder;

                final FolderDto item = mFolderList.get(position);

                // Shown as name with the count in parentheses, for example "Trip (12)".
                itemHolder.text_desc.setText(getFolderName(item).toString());
                itemHolder.edit_folder_name.setText(item.name);

                Glide.with(ImageStorageActivity.this)
                        .load(item.path)
                        .error(R.drawable.icon_album_no_image)
                        .placeholder(R.drawable.icon_album_load_image)
                        .into(itemHolder.img_thumbnail);

                if(item.isEditing)
                {
                    itemHolder.layout_info.setVisibility(View.GONE);
                    itemHolder.text_desc.setVisibility(View.GONE);
                    itemHolder.layout_modify.setVisibility(View.VISIBLE);

                    itemHolder.btn_folder_modify.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if(TextUtils.isEmpty(itemHolder.edit_folder_name.getText().toString()))
                            {
                                ToastUtil.showToastCenter(ImageStorageActivity.this, getString(R.string.zx_image_storage_folder_name_empty));
                                return;
                            }

                            // The limit counts encoded bytes, not characters, so multibyte names
                            // reach 30 sooner.
                            if(itemHolder.edit_folder_name.getText().toString().getBytes().length > 30)
                            {
                                ToastUtil.showToastCenter(ImageStorageActivity.this, getString(R.string.zx_image_storage_folder_name_length));
                                return;
                            }

                            // An unchanged name leaves edit mode without a server call.
                            if(itemHolder.edit_folder_name.getText().toString().equals(item.name))
                            {
                                item.isEditing = false;
                                folderAdapter.notifyItemChanged(position);
                                return;
                            }

                            ImageStorageFolderModifyPresenter.setModify(mMemberId,
                                    item.album_id,
                                    itemHolder.edit_folder_name.getText().toString(),
                                    new ImageStorageFolderModifyPresenter.ModifyAlbumsNameListener()
                                    {
                                        @Override
                                        public void onStart()
                                        {
                                            showProgress(ImageStorageActivity.this);
                                        }

                                        @Override
                                        public void onFinish()
                                        {
                                            dismissProgress();
                                        }

                                        @Override
                                        public void onSuccess(ResponseBase res)
                                        {
                                            loadImageStorageAlbums();
                                        }

                                        @Override
                                        public void onFailure(int nCode, String sMsg)
                                        {
                                            // Known server codes replace the server message; any
                                            // other code shows sMsg as received.
                                            if (nCode == 101) {
                                                sMsg = "회원정보가 유효하지 않습니다.";
                                            } else if (nCode == 102) {
                                                sMsg = "앨범 이름을 입력하십시오.";
                                            } else if (nCode == 103) {
                                                sMsg = "본인의 앨범이 없기 때문에 액세스 할 수 없습니다.";
                                            } else if (nCode == 104) {
                                                sMsg = "같은 이름의 앨범이 있어 수정할 수 없습니다.";
                                            } else if (nCode == 51) {
                                                sMsg = "푸시 데이터 등록 실패 [4]";
                                            }
                                            PopupUtil.showBasicPopup(ImageStorageActivity.this, sMsg);
                                        }

                                        @Override
                                        public void onFailure()
                                        {
                                            PopupUtil.showBasicPopup(ImageStorageActivity.this, getString(R.string.popup_httpconnect_error));
                                        }
                                    });
                        }
                    });

                } else {

                    itemHolder.layout_info.setVisibility(View.VISIBLE);
                    itemHolder.text_desc.setVisibility(View.VISIBLE);
                    itemHolder.layout_modify.setVisibility(View.GONE);

                    itemHolder.btn_folder_editing.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            setEditStatus(position);
                            // A null name is shown as an empty field.
                            itemHolder.edit_folder_name.setText(item.name == null ? "" : item.name);
                            // A full refresh is needed because setEditStatus may have cleared
                            // another row's edit state.
                            folderAdapter.notifyDataSetChanged();
                        }
                    });

                    itemHolder.btn_folder_delete.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            PopupUtil.showBasicPopup(ImageStorageActivity.this,
                                    getString(R.string.zx_image_storage_folder_delete_message),
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                            ImageStorageFolderModifyPresenter.setDelete(mMemberId,
                                                    item.album_id,
                                                    new ImageStorageFolderModifyPresenter.ModifyAlbumsDeleteListener()
                                                    {
                                                        @Override
                                                        public void onStart()
                                                        {
                                                            showProgress(ImageStorageActivity.this);
                                                        }

                                                        @Override
                                                        public void onFinish()
                                                        {
                                                            dismissProgress();
                                                        }

                                                        @Override
                                                        public void onSuccess(ResponseBase res)
                                                        {
                                                            loadImageStorageAlbums();
                                                        }

                                                        @Override
                                                        public void onFailure(int nCode, String sMsg)
                                                        {
                                                            // The delete codes differ from the rename codes, so
                                                            // the same number can mean something else here.
                                                            if (nCode == 101) {
                                                                sMsg = "회원정보가 유효하지 않습니다.";
                                                            } else if (nCode == 102) {
                                                                sMsg = "앨범 아이디가 유효하지 않습니다.";
                                                            } else if (nCode == 104) {
                                                                sMsg = "없는 앨범입니다.";
                                                            } else if (nCode == 105) {
                                                                sMsg = "본인의 앨범이 없기 때문에 액세스 할 수 없습니다.";
                                                            } else if (nCode == 106 || nCode == 107 || nCode == 108 || nCode == 110) {
                                                                sMsg = "데이터베이스를 연결할 수 없습니다.";
                                                            } else if (nCode == 109 || nCode == 111 || nCode == 112) {
                                                                sMsg = "주문이 진행 중이거나 대기중인 이미지가 포함되어 제거 할 수 없습니다.";
                                                            }
                                                            PopupUtil.showBasicPopup(ImageStorageActivity.this, sMsg);
                                                        }

                                                        @Override
                                                        public void onFailure()
                                                        {
                                                            PopupUtil.showBasicPopup(ImageStorageActivity.this, getString(R.string.popup_httpconnect_error));
                                                        }
                                                    });
                                        }
                                    },
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    });

                }

                itemHolder.layout_root_item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Albums without an id cannot be opened.
                        if(TextUtils.isEmpty(item.album_id)) {return;}

                        Intent intent = new Intent(ImageStorageActivity.this, ImageStorageImageListActivity.class);
                        intent.putExtra("member_id", mMemberId);
                        intent.putExtra("album_id", item.album_id);
                        intent.putExtra("title", item.name);
                        intent.putExtra("folder_add_host", mFolderAddHost);
                        startActivity(intent);
                    }
                });

            }
        });
    }

    protected void loadImageStorageAlbums()
    {
        // Nothing loads without a member id, so the list stays empty.
        if(TextUtils.isEmpty(mMemberId)) {return;}

        ImageStoragePresenter.getAlbums(mMemberId, new ImageStoragePresenter.GetAlbumsListener()
        {

            @Override
            public void onStart()
            {
                showProgress(ImageStorageActivity.this);
            }

            @Override
            public void onFinish()
            {
                dismissProgress();
            }

            @Override
            public void onSuccess(final ResponseImageStorageAlbumList res)
            {
                new AsyncTask<Void, Void, Void>()
                {

                    @Override
                    protected Void doInBackground(Void... params)
                    {
                        // The list is built off the main thread; the adapter is only attached in
                        // onPostExecute.
                        mFolderList = new ArrayList<FolderDto>();
                        for(int i = 0; i < res.data.length; i++) {
                            FolderDto dto = new FolderDto();
                            dto.name = res.data[i].album_name;
                            // A missing count becomes 0; a non-numeric one makes parseInt throw.
                            dto.count = res.data[i].img_cnt == null ? 0 : Integer.parseInt(res.data[i].img_cnt);
                            dto.album_id = res.data[i].album_id;
                            dto.path = res.data[i].img_url;
                            dto.rotate = res.data[i].rotate;
                            mFolderList.add(dto);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid)
                    {
                        super.onPostExecute(aVoid);

                        if(!TextUtils.isEmpty(res.album_size)) {
                            // Commas are stripped before parsing, so "1,536" reads as 1536.
                            double value = Double.parseDouble(res.album_size.replace(",", ""));

                            if(value >= 1000) {
                                // Values of 1000 or more are treated as MB, divided by 1024 and
                                // rounded to two places: 1536 becomes 1.5GB.
                                text_left_size.setText(Math.round((value / 1024) * 100.0) / 100.0 + "GB");
                            }else {
                                text_left_size.setText(res.album_size + "MB");
                            }
                        }else {
                            // An empty size gives a bare "MB"; a null one gives "nullMB".
                            text_left_size.setText(res.album_size + "MB");
                        }

                        // The folder-add host is set only here, so creating a folder needs a
                        // finished load.
                        mFolderAddHost = res.folder_add_host;

                        setUpAdapter();
                    }
                }.execute();

            }

            @Override
            public void onFailure(int nCode, String sMsg)
            {
                PopupUtil.showBasicPopup(ImageStorageActivity.this, sMsg);
            }

            @Override
            public void onFailure()
            {
                PopupUtil.showBasicPopup(ImageStorageActivity.this, getString(R.string.popup_httpconnect_error));
            }
        });
    }
}
