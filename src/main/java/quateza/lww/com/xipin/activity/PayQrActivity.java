/*
 * Shows a payment QR code for a VIP purchase. initView reads pay_type and vip_type from the
 * launching intent and picks the hint text. initData asks the server to create an order for
 * vip_type, and onSuccess turns the returned pay code link into a bitmap. initView must run before
 * initData so the order carries the intent's vip_type.
 */
package quateza.lww.com.xipin.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.quateza.baselibrary.bean.request.AppRequestEntity;
import com.quateza.baselibrary.bean.response.ParQrResponseEntity;
import com.quateza.baselibrary.utils.qrcode.barcodescanner.BarcodeEncoder;
import com.ydzl.woostalk.R;

import app.util.JsonUtils;

import quateza.lww.com.xipin.base.BaseActivity;
import quateza.lww.com.xipin.api.presenter.message.MessageClient;

public class PayQrActivity extends BaseActivity {
	private int vipType;
	private int payType;
	private ImageView qrImageView;
	private MessageClient presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout(R.layout.activity_pay_qr, 1);
	}

	/**
	 * Encodes the link as a 400 by 400 QR matrix and renders it; an encoding failure or an illegal
	 * argument gives null instead of a bitmap.
	 */
	public static Bitmap createQrBitmap(String link) {
        Bitmap bmp = null;
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = writer.encode(link, BarcodeFormat.QR_CODE, 400, 400);
            bmp = new BarcodeEncoder().createBitmap(bitMatrix);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return bmp;
    }

	@Override
	public void onSuccess(Object result, int requestType) {
		super.onSuccess(result, requestType);
		if(requestType == 1) {
			ParQrResponseEntity r = JsonUtils.fromJson(result.toString(), ParQrResponseEntity.class);
			// The image changes only on an ok order flag with a non-empty link; any other reply
			// leaves the view as it was.
			if(r.getWxCreateOrderFlag().equals("ok")) {
				String link = r.getOrder().getPayCodeUrl();
				if(!TextUtils.isEmpty(link)) {
					Bitmap qrBitmap = createQrBitmap(link);
					qrImageView.setImageBitmap(qrBitmap);
				}
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		presenter = new MessageClient(this);
		AppRequestEntity request = new AppRequestEntity();
		request.setType("" + vipType);
		presenter.setRequestCode(1);
		presenter.createPayOrder(request);
	}

	@Override
	protected void initView() {
		super.initView();
		getTitleBar().setTitle("支付码");
		Bundle data = getIntent().getExtras();
		payType = data.getInt("pay_type");
		TextView hineView = (TextView)findView(R.id.tv_hine_pay);
		vipType = data.getInt("vip_type");
		// pay_type 1 selects the first hint text; any other value, including a missing one read as
		// 0, selects the second.
		if(payType == 1) {
			hineView.setText("打开支付宝进行支付");
		}else {
			hineView.setText("打开微信进行支付");
		}
		qrImageView = (ImageView) findView(R.id.img_pay_qr_img);
	}
}
