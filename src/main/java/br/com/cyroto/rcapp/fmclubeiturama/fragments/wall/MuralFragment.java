/*
 * Shows the radio's wall: a list of posts fetched for the stored radio id, and a floating button
 * that leads to creating a post. setFragmentView builds the list over postList, wires and tints
 * the button, then starts getPosts. The request getPosts starts is held in disposables and dropped
 * in onDestroyView. The button first asks for a permission set that depends on the Android
 * version. If ExtUtilsKt.verifyPermissionList accepts the answer, it checks that a user is logged
 * in before offering text, image or audio posts.
 */
package br.com.cyroto.rcapp.fmclubeiturama.fragments.wall;

import android.Manifest;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.cyroto.rcapp.fmclubeiturama.R;
import br.com.cyroto.rcapp.fmclubeiturama.adapters.MuralAdapter;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ColorsUtils;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.ExtUtilsKt;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Sessao;
import br.com.cyroto.rcapp.fmclubeiturama.helpers.Utils;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Color;
import br.com.cyroto.rcapp.fmclubeiturama.models.radio.Settings;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Post;
import br.com.cyroto.rcapp.fmclubeiturama.models.social.Posts;
import br.com.cyroto.rcapp.fmclubeiturama.service.AccessPlayClient;
import br.com.cyroto.rcapp.fmclubeiturama.views.DialogNovoPost;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MuralFragment extends Hilt_MuralFragment {
    private static String TAG = MuralFragment.class.getName();

    private static final int RC_AUDIO_PERMS = 131;

    @Inject
    Sessao session;

    @Inject
    AccessPlayClient accessPlayClient;

    private RecyclerView recyclerView;
    private FloatingActionButton floatAddPost;
    private MuralAdapter adapter;
    /**
     * Handed to MuralAdapter when the view is built. getPosts changes the contents of this same
     * object, not a new list, and then notifies the adapter.
     */
    private List<Post> postList = new ArrayList<>();
    private Context context;
    /**
     * Cursor passed to radioidPostsGet. Each non-empty page sets it from its last post, and every
     * new view resets it to null.
     */
    private String lastKey;
    private String radioId;
    /**
     * A null map, or one with no "email" entry, counts as logged out in clickOnNewPost.
     */
    private Map userInfo;
    /** Requests still running for this view, dropped with it. */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        radioId = session.get("RADIO_ID");
        // Read only here, so clickOnNewPost sees the login state as it was when the fragment was
        // created, until onCreate runs again.
        userInfo = session.getMap("COGNITO_USER");
        getParent().showMiniPlayer(true);
    }

    @Override
    public View setFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reclycler, container, false);
        getParent().setTitulo(getString(R.string.wall));
        recyclerView = view.findViewById(R.id.lista_recycler);
        adapter = new MuralAdapter(getParent(), postList);
        // context comes from onAttach, which runs before the view is built.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Must run before setColors, which tints floatAddPost and needs it already found.
        initButtonAction(view);

        setColors();
        // A new view, such as the wall shown again after a new post, starts from the newest post.
        lastKey = null;
        getPosts();
        return view;
    }

    private void initButtonAction(View view) {
        floatAddPost = view.findViewById(R.id.plus_btn_floating);
        floatAddPost.setVisibility(View.VISIBLE);
        // The click goes through onRequest, so permissions are asked for before clickOnNewPost can
        // run.
        floatAddPost.setOnClickListener(v -> {
            onRequest();
        });
    }

    private void setColors() {
        Settings settings = session.getObject("SETTINGS", Settings.class);
        Color colors = settings.getColor();
        // An empty menu colour leaves the button's layout tint as it is. Otherwise
        // ColorsUtils.toHex6 turns the colour text into the int that ColorStateList.valueOf takes.
        if(!colors.getMenu().isEmpty())
            floatAddPost.setBackgroundTintList(ColorStateList.valueOf(ColorsUtils.toHex6(colors.getMenu())));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void getPosts(){
        // With no connection nothing is requested and no progress is shown, so the list keeps
        // whatever it already holds.
        if(!Utils.internetIsConnected(context))
            return;

        // The progress shown here is stopped in onNext, in onError, or by doOnDispose when the
        // view is destroyed while the request is still running.
        getParent().showProgress();

        disposables.add(Observable.fromCallable(()->{
            // The client call runs on an io thread. The result is delivered on the main thread,
            // where postList and the adapter may be changed.
            return accessPlayClient.radioidPostsGet(radioId, lastKey);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> getParent().stopProgress())
                .subscribeWith(new DisposableObserver<Posts>() {
                    @Override
                    public void onNext(Posts posts) {
                        getParent().stopProgress();
                        // A page replaces the shown list rather than adding to it. An empty page
                        // keeps the old list and lastKey and only shows a modal.
                        if(posts.getPosts().size() > 0){
                            List<Post> postsList = posts.getPosts();
                            // lastKey marks where this page ends, for a page after it. For
                            // example, a last timestamp of 1650000000 is stored as "1650000000".
                            lastKey = String.valueOf(postsList.get(postsList.size()-1).getTimestamp());
                            postList.clear();
                            postList.addAll(postsList);
                            adapter.notifyDataSetChanged();
                        } else {
                            getParent().showModal("Nenhum post encontrado");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves postList and lastKey as they were.
                        getParent().stopProgress();
                        Toast.makeText(context, getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view loads again, so what still runs is dropped with its progress.
        disposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter.mediaPlayer != null) {
            // The field is set to null after release, so the null check in onDestroy skips a
            // player that onPause has already released.
            adapter.mediaPlayer.release();
        }

        adapter.mediaPlayer = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter.mediaPlayer != null) {
            adapter.mediaPlayer.release();
        }

        adapter.mediaPlayer = null;
    }

    private void clickOnNewPost() {
        // When logged out, only the login dialog appears: its confirm action goes to loginFragment
        // and no post dialog opens.
        if(userInfo == null || userInfo.get("email") == null) {
            getParent().showDialog("Você precisa estar logado para criar um post. Deseja fazer Login?", () -> {
                getParent().navigateTo(R.id.loginFragment);
            });
            return;
        }

        // One Bundle is shared by the three callbacks. Each puts a different "tipo_post" value
        // into it before navigating to newPostFragment.
        Bundle bundle = new Bundle();

        new DialogNovoPost().showModal(context, new DialogNovoPost.CallbackBtn() {
            @Override
            public void onText() {
                bundle.putSerializable("tipo_post", "tipo_texto");
                getParent().navigateTo(R.id.newPostFragment, bundle);
            }

            @Override
            public void onImage() {
                bundle.putSerializable("tipo_post", "tipo_imagem");
                getParent().navigateTo(R.id.newPostFragment, bundle);
            }

            @Override
            public void onAudio() {
                bundle.putSerializable("tipo_post", "tipo_audio");
                getParent().navigateTo(R.id.newPostFragment, bundle);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The forwarding below lets EasyPermissions see the result of askForPermission's request
        // and run that method again once every permission is granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private String[] getPermissionList() {
        // Below Android 12 (VERSION_CODES.S, API 31) it asks for storage read, audio and storage
        // write. From 12 on it asks for audio and camera.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        } : new String[] {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        };
    }

    private void onRequest() {
        requestPermissionLauncher.launch(getPermissionList());
    }

    /**
     * Registered in a field initializer so it exists before the fragment is created, which
     * registerForActivityResult requires. The callback gets a map from each permission to whether
     * it was granted.
     */
    private final ActivityResultLauncher<String[]> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), permissions -> {
        if(ExtUtilsKt.verifyPermissionList(permissions)) clickOnNewPost();
        else Toast.makeText(context, "Permissões negadas", Toast.LENGTH_SHORT).show();
    });

    @AfterPermissionGranted(RC_AUDIO_PERMS)
    private void askForPermission() {
        // If every listed permission is already held, it goes straight to clickOnNewPost.
        // Otherwise EasyPermissions shows the rationale and asks, and a grant brings this method
        // back through @AfterPermissionGranted.
        if(EasyPermissions.hasPermissions(context, getPermissionList()))
            clickOnNewPost();
        else {
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, RC_AUDIO_PERMS, getPermissionList())
                            .setRationale("This app needs access to your microphone so you can record audios.")
                            .setPositiveButtonText("Permitir")
                            .setNegativeButtonText("Cancelar")
                            .setTheme(R.style.semi_bold)
                            .build());
        }
    }
}
