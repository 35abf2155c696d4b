/*
 * Shows one Kala item's details in a fragment and centres an embedded map on it with a marker. The
 * item comes from the static aKala field. onCreateView fills the text and image views and stores
 * the instance in the static context. onResume then calls init, which sets up the map once and
 * hands icon loading to a pool thread. That thread reads a cached PNG or downloads the pin image,
 * keeps its bytes on the Kala, and setMarkerz posts a UI-thread task that clears the map and
 * re-adds the marker.
 */
package ir.norvarel.music.app.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.onlinefood.R;
import com.squareup.picasso.Picasso;

import ir.norvarel.music.app.MapActivity;
import ir.norvarel.music.app.Model.Kala;
import ir.norvarel.music.app.ThreadPool.ConnectionThreadPool;
import ir.norvarel.music.app.utils.ImageStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FragmentInfo extends Fragment {

    public static final String  ITEMS_COUNT_KEY = "PartThreeFragment$ItemsCount";
    public static final String TAG = FragmentInfo.class.getCanonicalName();

    /**
     * Set in onCreateView. init does nothing while it is null, and setMarkerz reaches the activity
     * and view through it.
     */
    public static FragmentInfo context=null;
    /**
     * onCreateView and init read this item's fields without checking it for null, so it must be
     * assigned before the fragment's view is created.
     */
    public static Kala aKala=null;
    TabLayout aTabLayout=null;

    /**
     * onResume runs on every resume, so this flag keeps init's map setup to once per instance.
     */
    boolean isInit=false;

    /**
     * The argument bundle holds only the canonical class name, under the key "EXTRA_MESSAGE".
     */
    public static FragmentInfo createInstance(int itemsCount) {

        FragmentInfo f = new FragmentInfo();
        Bundle bdl = new Bundle(1);

        bdl.putString("EXTRA_MESSAGE", TAG);
        f.setArguments(bdl);

        return f;
    }
    @Nullable
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context=this;
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        TextView textView = view.findViewById(R.id.info_company_name);
        textView.setText(aKala.companyName);

        ImageView imageView = view.findViewById(R.id.info_image);
        // Items without an image URL show the launcher icon instead.
        if(aKala.img!=null){
            Picasso.with(getActivity()).load(aKala.img).into(imageView);
        }else{
            imageView.setImageResource(R.drawable.ic_launcher);
        }


        ((TextView) view.findViewById(R.id.info_address)).setText(Html.fromHtml(aKala.address));
        ((TextView) view.findViewById(R.id.info_service_charge)).setText(aKala.serviceCharge+" "+getString(R.string.toman));
        ((TextView) view.findViewById(R.id.info_short_descrption)).setText(aKala.shortDescription);
        ((TextView) view.findViewById(R.id.info_vat)).setText(aKala.vat+" "+getString(R.string.toman));
        ((TextView) view.findViewById(R.id.info_working_day)).setText(aKala.fullDescription);

        // The item is copied into MapActivity's static field before the activity starts, so the
        // map screen shows the same item.
        view.findViewById(R.id.find_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapActivity.aKala=aKala;
                startActivity(new Intent(FragmentInfo.context.getActivity(),MapActivity.class));
            }
        });

        return view;
    }
    private GoogleMap googleMap;



    @Override
    public void onResume() {
        super.onResume();
        init();
    }


    public void init(){

        if(isInit)return;
        if(context==null)return;

        isInit=true;
        // The map is a child fragment of this layout. If it or its map is missing, nothing is
        // configured, and because isInit is already true, later resumes do not try again.
        SupportMapFragment fm = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_place);
        if(fm!=null)
            googleMap =fm.getMap() ;

        if (googleMap != null) {
            // The my-location layer is turned on only when fine or coarse location permission has
            // been granted.
            if (ActivityCompat.checkSelfPermission(context.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Without a location permission the my-location layer stays off.
            } else {
                googleMap.setMyLocationEnabled(true);
            }
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            // Yposition is the latitude and Xposition the longitude. For example, "35.7" and
            // "51.4" give LatLng(35.7, 51.4). A non-numeric string makes parseDouble throw
            // NumberFormatException.
            final LatLng placeLatLng=new LatLng(Double.parseDouble(aKala.Yposition),Double.parseDouble(aKala.Xposition));
            CameraUpdate center=
                    CameraUpdateFactory.newLatLng(placeLatLng);
            CameraUpdate zoom=CameraUpdateFactory.zoomTo(18);

            // moveCamera jumps straight to the centre, and the zoom to level 18 is then animated
            // from there.
            googleMap.moveCamera(center);
            googleMap.animateCamera(zoom);

            // Disk and network access for the icon run on the pool thread so the UI thread is not
            // blocked.
            ConnectionThreadPool.getInstance().AddTask(new Runnable() {
                @Override
                public void run() {
                    initUpdate(placeLatLng);

                }
            });
        }

    }

    private void initUpdate(LatLng placeLatLng) {
        // The cache is keyed by companyId, and the file is read as "/" + companyId + ".png".
        if(ImageStorage.checkifImageExists(String.valueOf(aKala.companyId))){
            File file=ImageStorage.getImage("/" + aKala.companyId + ".png");
            String path=file.getAbsolutePath();
            if (path != null) {
                System.out.println("load->"+aKala.imgPin);
                Bitmap bmp = BitmapFactory.decodeFile(path);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The image is turned into PNG bytes and kept on the Kala, so setMarkerz can
                // decode it on the UI thread.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                aKala.bitmapByte=stream.toByteArray();
                setMarkerz();
            }
        }else{

            try {
                // If imgPin trims to ".", the download is skipped and bitmapByte keeps its earlier
                // value.
                if(!aKala.imgPin.trim().equals(".")){
                    URL url = new URL(aKala.imgPin);
                    System.out.println("Download->"+aKala.imgPin);
                    URLConnection conn = url.openConnection();
                    InputStream in = conn.getInputStream();
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    in.close();
                    ImageStorage.saveToSdCard(bmp,String.valueOf(aKala.companyId));
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    aKala.bitmapByte=stream.toByteArray();
                    setMarkerz();
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        // This runs on every path, so a marker appears even without an icon. When it also runs
        // earlier, each call clears the map first, so only one marker is left.
        setMarkerz();

    }

    private void setMarkerz(){
        // The pool task can finish after the fragment is detached, so the marker is posted only
        // while it is still added and has an activity and a view.
        if (context!=null&&context.getActivity() != null&&context.getView()!=null&&isAdded()) {
            context.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    googleMap.clear();
                    Marker aMarker=
                            googleMap
                                    .addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(aKala.Yposition),Double.parseDouble(aKala.Xposition)))
                                            .title(aKala.companyName
                                            ));
                    if(aKala.bitmapByte!=null){
                        Bitmap bitmap=BitmapFactory.decodeByteArray(aKala.bitmapByte,0,aKala.bitmapByte.length);
                        Resources r= context.getResources();
                        int w, h;
                        // 48dp becomes pixels for the current screen density. At density 2.0 this
                        // gives 96, so the icon is scaled to 96x96.
                        w=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, r.getDisplayMetrics());
                        h= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, r.getDisplayMetrics());
                        aMarker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap,	w,h,false)));
                    }
                }
            });
        }
    }

}
