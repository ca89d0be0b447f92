/*
 * Keeps one record's values twice, as public fields and as entries in the data map, and serializes
 * only the map through org.json's JSONObject in toString. The value constructor copies its
 * arguments into the fields and then into the map. The map constructor adopts a given map and
 * reads the fields back out of it. Both finish with updateDisplayText, which derives displayText
 * and writes it into the map as well. Getters and setDisplayText touch only the fields, so the
 * JSON output changes only through updateDisplayText or direct edits to data.
 */
package app.sdk.bridge2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.manager.AdInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 以Map保存字段，toString()输出为json。
 */
public class JsonRecord{
    /**
     * Each of these fields mirrors a map entry. Assigning a field later does not update data, so
     * toString keeps the value that was put into the map.
     */
    public String name,subtitle,url,iconUrl,category,title;
    public String displayText;
    public int code;
    /**
     * The default of 1 is overwritten by both constructors: the value constructor stores 1 for
     * true and 0 for false, and the map constructor takes the stored int.
     */
    public int count,sortOrder,sourceType,enabledFlag=1;
    /**
     * The map constructor replaces this instance with the caller's own map, so later puts by this
     * class are visible to that caller.
     */
    public Map<String,Object> data = new HashMap<>();

    /**
     * Fields are assigned before any put because the puts read the fields, not the parameters.
     */
    public JsonRecord(String name,int code,String subtitle,String url, String iconUrl, String category, int sortOrder, int count, int sourceType, String title,boolean enabled) {
        this.name = name;
        this.code = code;
        this.subtitle = subtitle;
        this.url = url;
        this.iconUrl = iconUrl;
        this.category = category;
        this.sortOrder = sortOrder;
        this.count = count;
        this.sourceType = sourceType;
        this.title = title;
        this.enabledFlag = enabled ? 1 : 0;

        // Keys come from the decrypt helpers. Int fields are autoboxed to Integer, which the map
        // constructor's (int) casts rely on when reading a map built this way.
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 104), this.name);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), this.code);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), this.subtitle);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 86), this.url);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 153), this.iconUrl);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 104), this.category);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), this.sortOrder);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), this.count);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 68), this.sourceType);
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 9), this.title);
        data.put(HexDecryptUtils.decrypt(new byte[]{}, 234), this.enabledFlag);
        // This runs last so it sees every field and can add its own entry to the map.
        updateDisplayText();
    }

    /**
     * Only the field changes. The map, and therefore toString, still hold the previous value until
     * updateDisplayText stores it.
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }


    public String getName() {
        return this.name;
    }
    public int getEnabledFlag() {
        return this.enabledFlag;
    }
    public int getCode() {
        return code;
    }


    public String getCategory() {
        return this.category;
    }

    public String getTitle() {
        return title;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public int getCount() {
        return this.count;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getUrl() {
        return this.url;
    }




    //sortOrder为0时，按sourceType和category生成显示文本，并写入data
    public void updateDisplayText() {
        // A nonzero sortOrder skips the rebuild and keeps the current displayText. Right after
        // construction that is null, so the map receives a null value. For example, sortOrder 3
        // gives a null entry.
        if (this.sortOrder == 0){
            // The base text depends only on whether sourceType equals AdInfo.PRIMARY_SOURCE_TYPE.
            if (this.sourceType==AdInfo.PRIMARY_SOURCE_TYPE){
                this.displayText = Base64DecryptUtils.decrypt(new byte[]{}, 202);
            }else{
                this.displayText = HexDecryptUtils. decrypt(new byte[]{},50);
            }

            // The first category that matches wraps the base text in its own prefix and suffix,
            // and a category matching none keeps the bare base text. Calling equals on
            // this.category throws NullPointerException when category is null.
            if(this.category.equals(HexDecryptUtils. decrypt(new byte[]{},179))){
                this.displayText= HexDecryptUtils. decrypt(new byte[]{},201)+this.displayText+Base64DecryptUtils.decrypt(new byte[]{}, 141);
            }else if(this.category.equals(HexDecryptUtils. decrypt(new byte[]{},210))){
                this.displayText= HexDecryptUtils. decrypt(new byte[]{},202)+this.displayText+Base64DecryptUtils.decrypt(new byte[]{}, 26);
            }else if(this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 148))){
                this.displayText=HexDecryptUtils. decrypt(new byte[]{},239)+this.displayText+HexDecryptUtils. decrypt(new byte[]{},63);
            }else if(this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 61))){
                this.displayText=Base64DecryptUtils.decrypt(new byte[]{}, 127)+this.displayText+ HexDecryptUtils. decrypt(new byte[]{},125);
            }else if(this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 49))){
                this.displayText= Base64DecryptUtils.decrypt(new byte[]{}, 58)+this.displayText+Base64DecryptUtils.decrypt(new byte[]{}, 112);
            }else if(this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 162))){
                this.displayText= HexDecryptUtils. decrypt(new byte[]{},27)+this.displayText+ HexDecryptUtils. decrypt(new byte[]{},192);
            }else if(this.category.equals(HexDecryptUtils. decrypt(new byte[]{},13))){
                this.displayText=Base64DecryptUtils.decrypt(new byte[]{}, 236)+this.displayText+Base64DecryptUtils.decrypt(new byte[]{}, 44);
            }else if(this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 181))){
                this.displayText= HexDecryptUtils. decrypt(new byte[]{},35)+this.displayText+ HexDecryptUtils. decrypt(new byte[]{},20);
            }else if(this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 103))){
                this.displayText= HexDecryptUtils. decrypt(new byte[]{},192)+this.displayText+ HexDecryptUtils. decrypt(new byte[]{},120);
            }else if(this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 120))){
                this.displayText= Base64DecryptUtils.decrypt(new byte[]{}, 87)+this.displayText+ HexDecryptUtils. decrypt(new byte[]{},230);
            }else if(this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 209))){
                this.displayText= HexDecryptUtils. decrypt(new byte[]{},29)+this.displayText+Base64DecryptUtils.decrypt(new byte[]{}, 224);
            }

        }
        // This put runs on both branches, so after any call the map holds the current displayText.
        data.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), this.displayText);
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String toString() {
        // A new JSONObject is built from the map on every call, so the output reflects data and
        // not the fields.
        return new JSONObject(this.data).toString();
    }

    /**
     * Missing keys for int fields unbox null and throw NullPointerException, and non-Integer
     * values, such as a Long, throw ClassCastException.
     */
    public JsonRecord(Map<String, Object> _data) {
        this.data = _data;
        this.name = (String)this.data.get(HexDecryptUtils. decrypt(new byte[]{},151));
        this.code = (int) this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 37));
        this.subtitle = (String)this.data.get(HexDecryptUtils. decrypt(new byte[]{},158));
        this.url = (String)this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 30));
        this.iconUrl = (String)this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 44));
        this.category = (String)this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 188));
        this.sortOrder = (int) this.data.get(HexDecryptUtils. decrypt(new byte[]{},187));
        this.count = (int) this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 11));
        this.sourceType = (int) this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 24));
        this.title = (String)this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 51));
        this.enabledFlag = (int) this.data.get(Base64DecryptUtils.decrypt(new byte[]{}, 9));
        updateDisplayText();
    }
}
