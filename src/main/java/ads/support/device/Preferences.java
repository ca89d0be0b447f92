package ads.support.device;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

   public SharedPreferences prefs;
   
   /**
    * @param prefsName 偏好设置名称
    * */
   public Preferences(String prefsName){
       Context context = AppGlobals.getContext();
       prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
   }
   
   /**
    * 获取int值
    * @param key 存储key
    * @param defValue 默认值
    * */
   public int getInt(String key,int defValue){
        return prefs.getInt(key, defValue);
   }
   
   /**
    * 存储long值
    * @param key 存储key
    * @param value 存储值
    * */
   public void putLong(String key,long value){
      SharedPreferences.Editor editor  = prefs.edit();
      editor.putLong(key,value);
      editor.apply();
   }
   
   /**
    * 存储int值
    * @param key 存储key
    * @param value 存储值
    * */
   public void putInt(String key,int value){
      SharedPreferences.Editor editor  = prefs.edit();
      editor.putInt(key,value);
      editor.apply();
   }
   
   /**
    * 获取String值
    * @param key 存储key
    * @param defValue 默认值
    * */
   public String getString(String key,String defValue){
      return prefs.getString(key, defValue);
   }
   
   /**
    * 获取Long值
    * @param key 存储key
    * @param defValue 默认值
    * */
   public long getLong(String key,long defValue){
       return prefs.getLong(key, defValue);
   }
   
   /**
    * 清空存储
    * */
   public void clear(){
       SharedPreferences.Editor editor  = prefs.edit();
       editor.clear();
       editor.apply();
   }
   
   /**
    * 存储String值
    * @param key 存储key
    * @param value 存储值
    * */
   public void putString(String key,String value){
       SharedPreferences.Editor editor  = prefs.edit();
       editor.putString(key, value);
       editor.apply();
   }
}
