/*
 * Lists the subfolders of dirPath in a two-column grid, each cell showing the folder name, its
 * entry count and its first entry as a cover, and opens PrivateSubDirectory with the folder name
 * and tab when a cell is tapped. ShowDirList rebuilds the parallel name and cover lists and a new
 * AlbumAdapter that shares the same name list object, so later removals from list show up in the
 * grid. RemoveDir switches on a selection overlay whose taps flip CHECKED_ITEM flags and
 * CHECKED_COUNT, and doneselection_Main deletes the checked folders. cancelSelection, pausemethod
 * and onPause leave selection mode. Methods that touch albumAdapter catch the exception thrown
 * before ShowDirList has ever run.
 */
package com.mimeren;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimeren.helper.AppConstant;
import com.mimeren.utils.GetOption;
import com.mimeren.utils.SpacesItemDecoration;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class PrivateMainDirectory extends Fragment {
    /**
     * Selection flags indexed by adapter position. A fresh all-false array replaces them in
     * onResume, after a folder is created, and after cancel or delete.
     */
    public boolean []CHECKED_ITEM ;
    /**
     * Number of true flags, kept in step by the overlay taps and reset to zero by cancel, delete,
     * pause and resume.
     */
    public int CHECKED_COUNT = 0;
    /**
     * While true, onBindViewHolder shows each cell's selection overlay. RemoveDir sets it and
     * cancel, done and pause clear it.
     */
    public boolean lytvisible=false;
    // The folder this tab lists, and the tab the folder screen opens with.
    protected String dirPath = AppConstant.DIR_PATH;
    protected String tab = "images";

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Folder names under dirPath, in the order listFiles returned them.
     */
    private List<String> list;
    private AlbumAdapter albumAdapter;
    private TextView create_direcort;
    /**
     * Same length and order as list: the absolute path of each folder's first entry, or "not" when
     * the folder is empty.
     */
    private List<String> folderimg;

    /**
     * Static, so every instance shares the "directoryimgpref" file, whose keys are "pos" followed
     * by an index.
     */
    public static SharedPreferences dir_img_pref;
    public static SharedPreferences.Editor dir_img_edit;

    public static PrivateMainDirectory newInstance() {
        return new PrivateMainDirectory();
    }
    public PrivateMainDirectory(){

    }

    /**
     * When dirPath does not exist it is only created here, and ShowDirList does not run, so list,
     * folderimg and albumAdapter stay unset until a folder is made from the dialog.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.private_main_directory, container, false);

        this.recyclerView = (RecyclerView)v.findViewById(R.id.recyclerview);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.two);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        setLayoutManager();

        dir_img_pref = getActivity().getSharedPreferences("directoryimgpref", Context.MODE_PRIVATE);
        dir_img_edit = dir_img_pref.edit();
        dir_img_edit.commit();

        create_direcort = (TextView) v.findViewById(R.id.create_direcort);
        create_direcort.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
            showCustDialog();
            }
        });
        File f = new File(dirPath);
        if(f.isDirectory()){
            ShowDirList();
        }

        else{
            f.mkdirs();
        }

        return v;
    }
    private void setLayoutManager() {
        // Two columns.
        this.layoutManager = new GridLayoutManager(getActivity(), 2);
        this.recyclerView.setLayoutManager(this.layoutManager);
    }


 /**
  * The rebind that notifyDataSetChanged requests happens on a later layout pass, so it already
  * sees lytvisible false and hides the overlays.
  */
 public void cancelSelection(){
     CHECKED_COUNT=0;
     try {
         albumAdapter.notifyDataSetChanged();
         CHECKED_ITEM=new boolean[albumAdapter.getItemCount()];
     } catch (Exception e) {
     }
     lytvisible=false;
     }
    /**
     * Deletes the checked folders and their direct contents. Example: with three folders and flags
     * [true, false, true], index 2 goes first, then index 0, leaving one folder at index 0. Each
     * removed folder's "pos" key uses its index from before the removals.
     */
    public void doneselection_Main(){
     lytvisible=false;
     if(CHECKED_COUNT>0)
     {
         try {
             // The progress dialog closes itself after about one second, however long the deletion
             // below takes.
             launchRingDialog();
             // Walk backwards so removing from the lists keeps the remaining indices valid
             for(int i=CHECKED_ITEM.length-1;i>=0;i--){
                 if(CHECKED_ITEM[i]==true){
                     // list and CHECKED_ITEM share adapter positions, so flag i names list entry
                     // i.
                     File f = new File(dirPath + "/" + list.get(i));
                     if (f.isDirectory())
                     {
                         String[] children = f.list();
                         System.out.println("in Directory" + f.getPath());
                         if (children != null) {
                             // Deletes each direct child, and a child subfolder that still holds
                             // entries is not removed.
                             for (int j = 0; j < children.length; j++) {
                                 System.out.println("filename" + children[j]);
                                 new File(f, children[j]).delete();

                             }
                         }
                         // A folder that is not empty now (it holds a subfolder) stays listed.
                         if (!f.delete()) continue;
                         list.remove(i);
                         if (i < folderimg.size()) {
                             folderimg.remove(i);
                         }
                         dir_img_edit.remove("pos"+String.valueOf(i)).commit();
                     }
                 }
                 else {
                     System.out.println("no item");
                 }
                 }

             CHECKED_COUNT=0;

             albumAdapter.notifyDataSetChanged();
             // The new flags are sized to the folders that remain.
             CHECKED_ITEM=new boolean[albumAdapter.getItemCount()];
         } catch (Exception e) {
         }


     }
     else{
         AppConstant.showMessage(getActivity(), "Please select directory to delete");
     }


     }

    /**
     * notifyDataSetChanged only schedules a rebind, so setting lytvisible afterwards still shows
     * the overlays. The message appears when albumAdapter is not set yet.
     */
    public void RemoveDir() {
        try {
            albumAdapter.notifyDataSetChanged();
            lytvisible=true;
        } catch (Exception e) {
            AppConstant.showMessage(getActivity(), "No Directory Available");
            }
        }



    /**
     * listFiles order is not defined by File, so positions may differ between calls. Each call
     * replaces list, folderimg and the adapter, which discards any stale positions.
     */
    public void ShowDirList(){
        File dir = new File(dirPath);
        FileFilter fileFilter = new FileFilter() {
            public boolean accept(File file) {
                return file.isDirectory();
            }
        };
        list = new ArrayList<String>();
        folderimg = new ArrayList<String>();
        File[] files = dir.listFiles(fileFilter);
        if (files != null)
        {

            for (int i = 0; i < files.length; i++) {
                Log.d("File" + (i + 1), files[i].getName());
                list.add(files[i].getName());
                // The filter admits only directories, so this always holds, and each name gets
                // exactly one cover entry, keeping the two lists parallel.
                if (files[i].isDirectory()) {
                    File[] f = files[i].listFiles();
                    // The cover is whatever entry comes first, which may be a subfolder rather
                    // than an image.
                    if (f.length > 0)
                        folderimg.add(f[0].getAbsolutePath());
                    else
                        folderimg.add("not");
                }

            }
        }
        // The create prompt appears only when dirPath holds no folders.
        if(list.size()>0){
            create_direcort.setVisibility(View.GONE);
        }
        else{
            create_direcort.setVisibility(View.VISIBLE);
        }


        albumAdapter=new AlbumAdapter(this,getActivity(), list);
        recyclerView.setAdapter(albumAdapter);
    }

    public int getItemCount(){
        return albumAdapter.getItemCount();
    }




    /**
     * An inner class, so it reads the fragment's dirPath, tab, folderimg, CHECKED_ITEM and
     * lytvisible directly. Its list is the fragment's list object.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ItemHolder> {

        Context context;
        List<String> list;
        Activity activity;
        File file1;
        ImageLoader imageLoader;


        public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener
        {
            protected TextView txtDirName;
            protected TextView txtCount;
            protected CheckBox cbkDir;
            protected ImageView img_folder;
            protected RelativeLayout invislyt;
            public ItemHolder(View view) {
                super(view);
                this.invislyt =(RelativeLayout)view.findViewById(R.id.invislyt);
                this.txtDirName = (TextView) view.findViewById(R.id.txt_dir_name);
                this.img_folder = (ImageView) view.findViewById(R.id.img_dir_icon);
                this.txtCount = (TextView) view.findViewById(R.id.txtImgCount);
                this.cbkDir=(CheckBox)view.findViewById(R.id.chkDir);

                // A tap anywhere on the cell opens the folder, while the overlay gets its own
                // listener in onBindViewHolder.
                view.setOnClickListener(this);
            }

            /**
             * Opens the chosen folder on this fragment's tab and finishes the hosting activity, so
             * back does not return here.
             */
            @Override public void onClick(View v) {
                Log.d("DirName", this.txtDirName.getText().toString());
                Intent sub_intent=new Intent(getActivity(),PrivateSubDirectory.class);
                sub_intent.putExtra("subDirName", this.txtDirName.getText().toString());
                sub_intent.putExtra("tab",tab);
                startActivity(sub_intent);
                getActivity().finish();

            }
        }

        public AlbumAdapter(PrivateMainDirectory privateMainDirectory, Context applicationContext, List<String> list) {
            this.context = applicationContext;
            this.list = list;
            activity = getActivity();
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dir_list_item, null);
            return new ItemHolder(v);
        }

        /**
         * Recycled holders keep the state they last showed, so every visual part is set here from
         * lytvisible and CHECKED_ITEM rather than left from the previous position.
         */
        @Override public void onBindViewHolder(final ItemHolder itemHolder, final int position) {

            if (lytvisible){
                itemHolder.invislyt.setVisibility(View.VISIBLE);
            }
            else{
                itemHolder.invislyt.setVisibility(View.GONE);
                // Only the checkbox is cleared, and CHECKED_ITEM is left as is.
                itemHolder.cbkDir.setChecked(false);
            }


            file1 = new File(dirPath + "/" + list.get(position));
            // folderimg runs parallel to list by index. The "not" marker from ShowDirList means
            // the folder is empty, so it shows the placeholder instead of a cover.
            if (!folderimg.get(position).equals("not")) {
                imageLoader.displayImage("file://" + folderimg.get(position), itemHolder.img_folder, GetOption.getOption());
            } else {
                imageLoader.cancelDisplayTask(itemHolder.img_folder);
                itemHolder.img_folder.setImageResource(R.drawable.empty_photo);
            }

            itemHolder.txtDirName.setText(list.get(position));
            // Counts every entry, files and subfolders alike. A folder with three images and one
            // subfolder shows "(4)".
            itemHolder.txtCount.setText("(" + String.valueOf(file1.list().length)+")");

            // A new listener is set on each bind, so a recycled holder toggles the position it now
            // shows, captured as the final parameter.
            itemHolder.invislyt.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // CHECKED_ITEM is indexed by adapter position, so it must be at least as long
                    // as the list. onResume sizes it from every entry in this tab's dirPath, while
                    // the list holds only directories, so the array is never shorter than the list
                    // after a resume.
                    if (CHECKED_ITEM[position]) {
                        itemHolder.cbkDir.setBackgroundResource(0);
                        itemHolder.cbkDir.setVisibility(View.VISIBLE);

                        CHECKED_ITEM[position]=false;
                        CHECKED_COUNT--;
                    } else {
                        itemHolder.cbkDir.setBackgroundResource(R.drawable.checkbox_selected);
                        itemHolder.cbkDir.setVisibility(View.VISIBLE);
                        CHECKED_ITEM[position]=true;
                        CHECKED_COUNT++;
                    }
                    itemHolder.cbkDir.setChecked(CHECKED_ITEM[position]);
                }
            });

            itemHolder.img_folder.setTag(position);
            // Redraws the selected background from the flags, since the overlay listener changes
            // it only at tap time.
            if (CHECKED_ITEM[position]) {

                itemHolder.cbkDir.setBackgroundResource(R.drawable.checkbox_selected);
            } else {

                itemHolder.cbkDir.setBackgroundResource(0);
            }
        }

        @Override public int getItemCount() {
            return list.size();
        }
    }




    /**
     * Shows the placeholder first, decodes the file on a background thread, and sets the result on
     * the UI thread in onPostExecute. The bitmap is scaled to exactly 500 by 500 pixels, ignoring
     * aspect ratio.
     */
    private void setBitmap(final ImageView iv, final String imgPath){
        AsyncTask<Void,Void,Bitmap> t = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                iv.setImageResource(R.drawable.empty_photo);

            }

            @Override protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap1 = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This pass fills only outWidth and outHeight, which calculateInSampleSize reads.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, options);
                options.inSampleSize = calculateInSampleSize(options, 100, 100);
                options.inJustDecodeBounds = false;
                bitmap1 = BitmapFactory.decodeFile(imgPath);
                bitmap1=Bitmap.createScaledBitmap(bitmap1, 500, 500, true);

                return  bitmap1;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                iv.setImageBitmap(result);
            }
        };
        t.execute();
    }

    /**
     * Returns 1 when both sides fit, or else the smaller of the two rounded ratios. Example:
     * height 1200 and width 800 against 100 by 100 give ratios 12 and 8, so 8. Height 150 and
     * width 100 give ratios 2 and 1, so 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth)
        {
            final int heightRatio = Math.round(((float) height) / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    /**
     * A blank name leaves the dialog open with a prompt, and an existing folder closes it with a
     * message. Otherwise mkdirs creates the folder and the grid is relisted. mkdirs also creates
     * any missing intermediate folders, so a name with a slash makes nested folders, of which only
     * the top one is listed.
     */
    public void showCustDialog()
    {
        final Dialog dis = new Dialog(getActivity());
        dis.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dis.setContentView(R.layout.alert_dialog);
        Button create=(Button)dis.findViewById(R.id.btn_dir_create);
        Button can=(Button)dis.findViewById(R.id.btn_dir_cancel);
        final EditText edtDirName=(EditText)dis.findViewById(R.id.edt_dir_name);
        create.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if((!edtDirName.getText().toString().trim().equals(""))&&(!(edtDirName.getText()==null)))
                {

                    // The name is trimmed before use, so surrounding spaces never reach the folder
                    // name.
                    File f = new File(dirPath +"/"+ edtDirName.getText().toString().trim()+"/");
                   if(f.isDirectory()){
                       dis.cancel();
                       AppConstant.showMessage(getActivity(), "Directory Already Available");
                    }
                   else{
                    f.mkdirs();
                       ShowDirList();
                    // The flags are sized to the folder count here, not to every entry as in
                    // onResume.
                    CHECKED_ITEM = new boolean[list.size()];
                   }
                    dis.cancel();
                }
                else
                {
                    edtDirName.setFocusable(true);
                    AppConstant.showMessage(getActivity(), "Enter Directory name");
                   }
            }
        });

        can.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dis.cancel();

            }
        });
        dis.show();
    }

    /**
     * For request code 2 it turns the picked image's content URI into a file path through the
     * MediaStore DATA column. It stores that path under "pos0" and redraws the grid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                //the image URI
                Uri selectedImage = data.getData();

                String[] filePath = { MediaStore.Images.Media.DATA };
                Cursor c = getActivity().getContentResolver().query(selectedImage,filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                dir_img_edit.putString("pos0", picturePath);
                dir_img_edit.commit();
                try {
                    albumAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Leaves selection mode like cancelSelection but keeps the current CHECKED_ITEM array.
     * onResume replaces that array anyway.
     */
    public void pausemethod(){
        CHECKED_COUNT = 0;
        lytvisible=false;
        try {
         albumAdapter.notifyDataSetChanged();
     } catch (Exception e) {
     }
     }


    @Override
    public  void onPause()
     {
         pausemethod();
         super.onPause();
     }
    @Override
     public void onResume()
     {

         String pathOfFile = dirPath + "/";
         File file1 = new File(pathOfFile);
         // list() gives null when dirPath is not a readable directory, and a zero-length flag
         // array then stands in.
         if (file1.list() == null) {
             CHECKED_ITEM = new boolean[0];
         }else{
             CHECKED_ITEM = new boolean[file1.list().length];
         }
         System.out.println("Video resume"+CHECKED_COUNT);
         System.out.println("legth is="+ CHECKED_ITEM.length);

         // Rebuilds the adapter so no cell keeps a stale selected look.
         if (CHECKED_COUNT >0){
             CHECKED_COUNT =0;
             albumAdapter=new AlbumAdapter(this,getActivity(), list);
             recyclerView.setAdapter(albumAdapter);
         }
         // Clears the shared path list and command in AppConstant when the first pending path
         // contains the text "videos".
         if(AppConstant.ARRAY_LIST_PATH.size()>0)
         {
             if (AppConstant.ARRAY_LIST_PATH.get(0).contains("videos")) {
                 System.out.println("clear..................");
                 AppConstant.COMMAND = "";
                 AppConstant.ARRAY_LIST_PATH.clear();
             }
         }
         super.onResume();

     }

    /**
     * Shows a non-cancelable, indeterminate dialog and dismisses it from a background thread after
     * sleeping 1000 ms. It is a fixed delay and is not tied to any work finishing.
     */
    public void launchRingDialog(){
        final ProgressDialog ringProgressDialog = new ProgressDialog(getActivity());
        ringProgressDialog.show();
        ringProgressDialog.setMessage("Please Wait...");
        ringProgressDialog.setIndeterminate(true);
        ringProgressDialog.setCancelable(false);
        Thread thread = new Thread(new Runnable() {
            @Override public void run()
            {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                ringProgressDialog.dismiss();
            }
        });
        thread.start();
    }
}
