/*
 * Shows a vehicle's key/value rows in a list and can share the rendered result area as a PNG
 * image. The model arrives in the fragment arguments under the key vehicleData, is read in
 * onCreate and handed to the list adapter in loadData. Sharing goes from the button through a
 * permission check on MainActivity. When storage access is granted, the result container is drawn
 * into a bitmap, written to external storage, added to the media store and offered through a
 * chooser with a FileProvider URI. Otherwise permission is requested and the same check runs again
 * from the callback.
 */
package com.cyrevex.vehicle.verification.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cyrevex.vehicle.verification.R;
import com.cyrevex.vehicle.verification.activity.MainActivity;
import com.cyrevex.vehicle.verification.adapter.MyResultRecyclerViewAdapter;
import com.cyrevex.vehicle.verification.listener.PermissionGrantListener;
import com.cyrevex.vehicle.verification.model.VehicleDataModel;
import com.cyrevex.vehicle.verification.util.Advertise;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A fragment representing a list of Items.
 */
public class ResultFragment extends BaseFragment {

    private VehicleDataModel vehicleData;
    private RecyclerView recyclerView;
    private View btnShareResult;
    private FrameLayout lytResultContainer;

    public static ResultFragment newInstance(VehicleDataModel vehicleData) {
        ResultFragment fragment = new ResultFragment();
        Bundle arguments = new Bundle();
        // Stored as a Serializable in the arguments, so it survives the fragment being re-created;
        // the key must match the one read in onCreate.
        arguments.putSerializable("vehicleData", vehicleData);
        fragment.setArguments(arguments);
        return fragment;
    }

    public ResultFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on newInstance having set the arguments; a fragment built through the empty
        // constructor has no arguments to read here.
        vehicleData = (VehicleDataModel) getArguments().getSerializable("vehicleData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_list, container, false);
        Context context = view.getContext();
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        btnShareResult = view.findViewById(R.id.btnShareResult);
        lytResultContainer = view.findViewById(R.id.resultContainer);
        // The share button is optional in the layout; without it the share path is never reached.
        if (btnShareResult != null) {
            btnShareResult.setOnClickListener(new ShareClickListener());
        }
        return view;
    }

    @Override
    protected void initViews() {
        Advertise.showIntersitial(mActivity);
    }

    @Override
    protected void loadData() {
        // Uses recyclerView from onCreateView, so this hook has to run after the view has been
        // created.
        recyclerView.setAdapter(new MyResultRecyclerViewAdapter(mActivity, vehicleData
                .getVehicalDataRows()));
    }

    @Override
    protected void populateData() {

    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.app_name);
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            shareVehicleResult();
        }
    }

    private void shareVehicleResult() {
        try {
            // Any exception from the share path, such as a ClassCastException when the host is not
            // a MainActivity, is printed and otherwise ignored.
            shareResultUsingExternal();
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    private void shareResultUsingExternal() {
        MainActivity mainActivity = (MainActivity) mActivity;
        if (mainActivity == null)
            return;
        // The granted branch captures and shares at once; the other branch only asks, and sharing
        // resumes from PermissionListener.
        if (mainActivity.isExternalStoragePermissionGranted()) {
            Bitmap bitmap = viewToBitmap(lytResultContainer);
            shareImage(bitmap);
        } else {
            mainActivity.requestForPermission(new PermissionListener());
        }
    }

    class PermissionListener implements PermissionGrantListener {

        @Override
        public void onPermssionGranted(boolean isPermissionGranted) {
            // The granted flag is not read; the method runs again and reads MainActivity's
            // permission state afresh.
            shareResultUsingExternal();
        }
    }

    private void shareImage(Bitmap bitmap) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri bitmapUri = getImageUri(mActivity, bitmap);
        // A null URI means the file write or the media-store insert failed inside getImageUri.
        if (bitmapUri == null) {
            Toast.makeText(mActivity, "Sorry! Some error occor, Please try on other phone.",
                    Toast.LENGTH_LONG).show();
            return;
        }
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);

        try {
            // If no app can take the PNG, the ActivityNotFoundException is printed and no chooser
            // appears.
            startActivity(Intent.createChooser(intent, "Share using..."));
        } catch (ActivityNotFoundException exp) {
            exp.printStackTrace();
        }
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        boolean imageCreated = false;
        // A fixed file name at the external storage root, so each share overwrites the image from
        // the previous one.
        File f = new File(Environment.getExternalStorageDirectory(), "vehicleInfo1.png");
        try {
            FileOutputStream fos = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            inImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Also adds a copy to the device's media store; the returned URI string is discarded.
            MediaStore.Images.Media.insertImage(inContext.getContentResolver(), f
                            .getAbsolutePath(),
                    f.getName(), f.getName());
            // Set only after both the write and the media-store insert complete; an IOException
            // leaves it false, and null is returned.
            imageCreated = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imageCreated) {
            // FileProvider requires this authority to match a provider declared in the manifest;
            // it is the package name plus a fixed suffix.
            return FileProvider.getUriForFile(inContext, inContext
                    .getApplicationContext().getPackageName() +
                    ".com.softsolutions.vehicleverification.util.GeneraicFileProvider", f);
        } else
            return null;
    }

    public static Bitmap viewToBitmap(View view) {
        // Sized from the view's current layout: a 1080 by 1920 view at 4 bytes per pixel in
        // ARGB_8888 needs about 8.3 MB. A view not yet laid out has zero size, and createBitmap
        // throws.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap
                .Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // Painting the background, or white when there is none, first keeps see-through parts of
        // the view from becoming transparent pixels in the PNG.
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }
}
