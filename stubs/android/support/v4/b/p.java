// Stand-in for android.support.v4.app.Fragment under its obfuscated name: the framework fragment
// callbacks are handed on to the obfuscated methods the project overrides; helpers under their obfuscated names.
package android.support.v4.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class p extends Fragment {
    // framework callbacks -> obfuscated ones

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        a(state);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return a(inflater, container, state);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        d(state);
    }

    @Override
    public void onStart() {
        super.onStart();
        d();
    }

    @Override
    public void onResume() {
        super.onResume();
        C();
    }

    @Override
    public void onPause() {
        super.onPause();
        D();
    }

    @Override
    public void onStop() {
        super.onStop();
        e();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        E();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        e(out);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        a(requestCode, permissions, results);
    }

    /** onCreate */
    public void a(Bundle state) {
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return null;
    }

    /** onActivityCreated */
    public void d(Bundle state) {
    }

    /** onStart */
    public void d() {
    }

    /** onResume */
    public void C() {
    }

    /** onPause */
    public void D() {
    }

    /** onStop */
    public void e() {
    }

    /** onDestroy */
    public void E() {
    }

    /** onSaveInstanceState */
    public void e(Bundle out) {
    }

    /** onCreateOptionsMenu */
    public void a(Menu menu, MenuInflater inflater) {
    }

    /** onOptionsItemSelected */
    public boolean a(MenuItem item) {
        return false;
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** onRequestPermissionsResult */
    public void a(int requestCode, String[] permissions, int[] results) {
    }

    // helpers

    /** getActivity */
    public Activity n() {
        return getActivity();
    }

    /** getContext */
    public Context m() {
        return getContext();
    }

    /** getResources */
    public Resources o() {
        return getResources();
    }

    /** getFragmentManager */
    public u p() {
        return new u(getFragmentManager());
    }

    /** getChildFragmentManager */
    public u q() {
        return new u(getChildFragmentManager());
    }

    /** setHasOptionsMenu */
    public void e(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** requestPermissions */
    public void a(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /** getString */
    public String a(int id) {
        return getString(id);
    }

    /** getString with format arguments */
    public String a(int id, Object... args) {
        return getString(id, args);
    }

    /** isAdded */
    public boolean x() {
        return isAdded();
    }
}
