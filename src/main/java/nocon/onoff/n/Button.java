/*
 * Restores a two-state toggle from a private preference file, then flips it on each click,
 * announcing the new state by broadcast and saving it back. The constructor reads the saved flag
 * and installs the listener, which keeps the context it needs for broadcasts and writes. The
 * stored flag is inverted: true means OFF.
 */
package nocon.onoff.n;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class Button extends ImageView{
    /**
     * コンストラクタ
     */
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // The view is found by resource name at run time, and the search covers only this view's
        // own hierarchy.
        final ImageView toggleButton = (ImageView)this.findViewById(ramsiID("button14","id"));// レイアウト名称、ボタン
		toggleButton.setImageResource(ramsiID("mua_icon_sw","drawable"));//レイアウト名称、アイコン
		
		//前回の状態（プリファレンス利用）
		SharedPreferences pref = context.getSharedPreferences("MICOFF14", Context.MODE_PRIVATE);
		// A missing key defaults to false, which the branch below turns into ON, so a first launch
		// starts selected.
		Boolean MICOFF_state = pref.getBoolean("MICON14", false);
		Boolean MICOFF_init = new Boolean(MICOFF_state);
		if(MICOFF_init == false){
			toggleButton.setSelected(true);// 1:ON
		}else{
			toggleButton.setSelected(false);// 0:OFF
		}

        // ボタンにリスナを登録
        toggleButton.setOnClickListener(new ToggleClickListener(context));
    }
    /**
	 * リソース文字列からint型ID取得
	 * @param val		リソース名
	 * @param folder	文字列,dimen,layout etc
	 * @return 			int型
	 */
	public int ramsiID(String val, String folder){
		// getIdentifier returns 0 when the app's package has no resource of that name and type.
		return getContext().getResources().getIdentifier(val, folder, getContext().getPackageName());
	}
    /**
     * ボタンのクリックリスナ
     */
    class ToggleClickListener implements OnClickListener {
    	private final Context context;

        @Override
        public void onClick(View view) {

            // トグルボタンのON/OFFを判定します
        	View button = view;
        	
            // The selected state is the only live ON/OFF record; the preference is read back only
            // when a view is constructed.
            if (button.isSelected()) {
                // ONの場合はOFFにする
                button.setSelected(false);// 0:OFF
                
                Intent intent = new Intent();
				intent.setAction("MIC.14.OFF");
				context.sendBroadcast(intent);

				// プリファレンスに記録
				SharedPreferences pref = context.getSharedPreferences("MICOFF14", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// Storing true for OFF and false for ON matches the inverted reading in the
				// constructor; commit writes synchronously.
				editor.putBoolean("MICON14", true);// ON=1
				editor.commit();
            } else {
                // OFFの場合はONにする
                button.setSelected(true);// 1:ON

                Intent intent = new Intent();
				intent.setAction("MIC.14.ON");
				context.sendBroadcast(intent);
				
				// プリファレンスに記録
				SharedPreferences pref = context.getSharedPreferences("MICOFF14", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean("MICON14", false);
				editor.commit();
            }
        }
		ToggleClickListener(Context context){
			this.context = context;
		}
    }
	
	
}
