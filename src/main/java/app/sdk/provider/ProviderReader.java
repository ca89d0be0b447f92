package app.sdk.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ProviderReader {
    public Context context;

    public ProviderReader(Context context) {
        this.context = context;
    }

    public String queryValue(int slot, String key) {
        String data = null;
        Uri uri = null;

        switch (slot) {
            case 0:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{},109));
                break;
            case 1:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{},225)+ key);
                break;
            case 2:
                uri = Uri.parse(HexDecryptUtils.decrypt(new byte[]{},122)+key);
                break;
            case 4:
                uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{},239));
                break;
        }
        ContentResolver cr = this.context.getContentResolver();
        Cursor query = cr.query(uri, null, null, null, null);
        if (query != null) {
            if (query.moveToNext()) {
                data = query.getString(query.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{},125)));
            }
            query.close();
        } else {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{},93), Base64DecryptUtils.decrypt(new byte[]{},70));
        }
        return data;
    }
}
