/*
 * Turns stored index strings into localized display text for profession, location, spoken
 * languages, gender and education level. Lookup tables are held in static fields and loaded
 * lazily. The profession, location and language tables are parsed with Gson from raw JSON
 * resources on first use, while the education list is built in code. An index string such as "3_5"
 * selects entry 3 of the top-level list and then entry 5 of that entry's nested list. The language
 * variant is chosen by testing the machine language for language-code substrings in a fixed order,
 * falling back to English.
 */
package com.pridania.secretchat.framework.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridania.secretchat.R;
import com.pridania.secretchat.base.MeTalkApplication;
import com.pridania.secretchat.beans.person.AreaEnchCountryModel;
import com.pridania.secretchat.beans.person.AreaEnchModel;
import com.pridania.secretchat.beans.person.EducationXueModel;
import com.pridania.secretchat.beans.person.ModelList;
import com.pridania.secretchat.beans.person.SetDutyAllModel;
import com.pridania.secretchat.beans.person.SetDutyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * All caches are static, so every instance, including the one from getInstance, shares the same
 * loaded tables.
 */
public class DutyLocationChangeIdUtils {
	/**
	 * The profession table from duty_all_new. It is loaded by getdutyList when first needed by
	 * getDutyString or getDutyTwoString.
	 */
	public static SetDutyAllModel model;
	/**
	 * The location table from area_ench, loaded by getLocationList on first use in
	 * getLoacetionString.
	 */
	public static AreaEnchModel Locationmodel;
	/**
	 * The four education levels. Their list position is the index that getXueLiIndex returns and
	 * getXueLiName(int) reads.
	 */
	public static List<EducationXueModel> xueList;
	public static DutyLocationChangeIdUtils utils;
	/**
	 * The spoken-language table from the language resource, loaded by getLanguageList.
	 */
	public static ModelList modelList;
	/**
	 * Creates the shared instance on the first call and returns the same one afterwards.
	 */
	public static DutyLocationChangeIdUtils getInstance() {
		if (null == utils) utils = new DutyLocationChangeIdUtils();
		return utils;
	}

	/**
	 * The insertion order defines indexes 0 to 3, and stored values depend on it. Reordering these
	 * entries changes what saved indexes display.
	 */
	private void initXueLiList() {
		xueList = new ArrayList<>();
		xueList.add(new EducationXueModel("Diploma", "专科"));
		xueList.add(new EducationXueModel("Degree", "本科"));
		xueList.add(new EducationXueModel("Masters", "硕士研究生"));
		xueList.add(new EducationXueModel("Doctorate", "博士研究生"));

	}

	/**
	 * Returns the localized profession name for an index string. The result is "top sub" for an
	 * "a_b" index, or the top-level name alone for a plain number. An empty index returns the
	 * profession_not_set string.
	 */
	public String getDutyString(String indexs) {
		String str = "";
		if(TextUtils.isEmpty(indexs)){
			str = MeTalkApplication.getInstance().getResources().getString(R.string.profession_not_set);
		}else{

			// The table is parsed only once; later calls reuse the static model.
			if (null == model) {
				getdutyList();
			}

			try {
				// For "2_4", split gives ["2","4"]. The code reads data[2], then that entry's
				// functions[4], and joins the two names with a space.
				if (indexs.contains("_")) {
					String[] split = indexs.split("_");
					SetDutyModel setDutyModel = model.getData().get(Integer.parseInt(split[0]));
					SetDutyModel setduty2Model = setDutyModel.getFunctions().get(Integer.parseInt(split[1]));
					// The first matching language code wins, in the order zh, in, ja, ko, ms, th,
					// vi. Anything else gets English.
					if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("zh")) {
						str = setDutyModel.getCh() + " " + setduty2Model.getCh();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("in")) {
						str = setDutyModel.getIn() + " " + setduty2Model.getIn();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ja")) {
						str = setDutyModel.getJa() + " " + setduty2Model.getJa();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ko")) {
						str = setDutyModel.getKo() + " " + setduty2Model.getKo();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ms")) {
						str = setDutyModel.getMs() + " " + setduty2Model.getMs();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("th")) {
						str = setDutyModel.getTh() + " " + setduty2Model.getTh();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("vi")) {
						str = setDutyModel.getVi() + " " + setduty2Model.getVi();
					} else {
						str = setDutyModel.getEn() + " " + setduty2Model.getEn();
					}

				} else {
					// A plain index such as "7" selects only data[7] and returns its name without
					// a sub-entry.
					SetDutyModel setDutyModel = model.getData().get(Integer.parseInt(indexs));

					if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("zh")) {
						str = setDutyModel.getCh();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("in")) {
						str = setDutyModel.getIn();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ja")) {
						str = setDutyModel.getJa();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ko")) {
						str = setDutyModel.getKo();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ms")) {
						str = setDutyModel.getMs();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("th")) {
						str = setDutyModel.getTh();
					} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("vi")) {
						str = setDutyModel.getVi();
					} else {
						str = setDutyModel.getEn();
					}
				}
			} catch (Exception e) {
				// A non-numeric part or an index out of range throws from parseInt or List.get.
				// Either case ends here and returns the profession_not_set text instead of
				// failing.
				LogUtil.e("============ ***** exception ******====>" + indexs + "==>" + e);
				str = MeTalkApplication.getInstance().getResources().getString(R.string.profession_not_set);
			}
		}

		return str;
	}



	/**
	 * Returns a single level of the profession. isOne selects the top-level name, and otherwise
	 * the nested one is returned. Empty input or any parse or index failure gives "".
	 */
	public String getDutyTwoString(String indexs,boolean isOne) {
		String str = "";
		if(TextUtils.isEmpty(indexs)){
			str = "";
		}else{

			if (null == model) {
				getdutyList();
			}

			try {
				if(indexs.contains("_")){
					String[] split = indexs.split("_");
					SetDutyModel setDutyModel = model.getData().get(Integer.parseInt(split[0]));
					SetDutyModel setduty2Model = setDutyModel.getFunctions().get(Integer.parseInt(split[1]));
					// For "2_4", isOne yields data[2]'s name and !isOne yields
					// data[2].functions[4]'s name.
					if(isOne){

						if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("zh")) {
							str = setDutyModel.getCh();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("in")) {
							str = setDutyModel.getIn();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ja")) {
							str = setDutyModel.getJa();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ko")) {
							str = setDutyModel.getKo();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ms")) {
							str = setDutyModel.getMs();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("th")) {
							str = setDutyModel.getTh();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("vi")) {
							str = setDutyModel.getVi();
						} else {
							str = setDutyModel.getEn();
						}

					}else{

						if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("zh")) {
							str = setduty2Model.getCh();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("in")) {
							str = setduty2Model.getIn();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ja")) {
							str = setduty2Model.getJa();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ko")) {
							str = setduty2Model.getKo();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ms")) {
							str = setduty2Model.getMs();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("th")) {
							str = setduty2Model.getTh();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("vi")) {
							str = setduty2Model.getVi();
						} else {
							str = setduty2Model.getEn();
						}
					}
				}else {
					// A plain index has no nested level, so only the isOne branch has a name to
					// return.
					SetDutyModel setDutyModel = model.getData().get(Integer.parseInt(indexs));
					if(isOne){
						if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("zh")) {
							str = setDutyModel.getCh();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("in")) {
							str = setDutyModel.getIn();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ja")) {
							str = setDutyModel.getJa();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ko")) {
							str = setDutyModel.getKo();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ms")) {
							str = setDutyModel.getMs();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("th")) {
							str = setDutyModel.getTh();
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("vi")) {
							str = setDutyModel.getVi();
						} else {
							str = setDutyModel.getEn();
						}
					}else{
						str = "";
					}
				}
			} catch (Exception e) {
				LogUtil.e("============ ***** exception ******====>" + indexs + "==>" + e);
				str = "";
			}
		}

		return str;
	}

	/**
	 * Maps a comma-separated list of language names, stored as either the ch or en form, to the
	 * same languages in the machine language. The result is comma-separated too.
	 */
	public String getLanguage(String valueLanguage) {
		// The table is loaded before the empty check, so even an empty argument triggers the first
		// load.
		if (null == modelList) {
			getLanguageList();
		}

		String str = "";
		if (TextUtils.isEmpty(valueLanguage)) {
			str = "";
		} else {

			String[] splitStr;
			// A value without commas is wrapped as a one-element array, so the loop below handles
			// both shapes the same way.
			if(valueLanguage.contains(",")){
				splitStr = valueLanguage.split(",");
			}else{
				splitStr = new String[1];
				splitStr[0] = valueLanguage;
			}
			for (int i = 0 ; i<splitStr.length ; i++){

				for (int j = 0 ; j<modelList.data.size() ;j++){
					// A part matches an entry when it equals either that entry's ch or en text
					// exactly. A part that matches no entry adds nothing to the result.
					if(TextUtils.equals(splitStr[i],modelList.data.get(j).ch) || TextUtils.equals(splitStr[i],modelList.data.get(j).en)){

						// The order adds hk and tw after zh, and the first code found in the
						// machine language decides the column.
						if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("zh")) {
							str += modelList.data.get(j).ch+",";
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("hk")) {
							str += modelList.data.get(j).hk+",";
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("tw")) {
							str += modelList.data.get(j).tw+",";
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("in")) {
							str += modelList.data.get(j).in+",";
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ja")) {
							str += modelList.data.get(j).ja+",";
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ko")) {
							str += modelList.data.get(j).ko+",";
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("ms")) {
							str += modelList.data.get(j).ms+",";
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("th")) {
							str += modelList.data.get(j).th+",";
						} else if (LanguageUtil.getMachineLanguage(MeTalkApplication.getInstance()).contains("vi")) {
							str += modelList.data.get(j).vi+",";
						} else {
							str += modelList.data.get(j).en+",";
						}
						// Only the first matching entry is used for each part.
						break;
					}
				}
			}
			// Every appended name ends with ",", so the last one is trimmed. For parts A and B
			// where only A matches, the result is A's name with no comma.
			if (str.endsWith(",")) {
				str = str.substring(0,str.length()-1);
			}
		}

		return str;
	}



	public void getLanguageList() {
		String bodyString = ResourceUtil.getInstance(MeTalkApplication.getInstance()).readTextFileFromRawResourceId(MeTalkApplication.getInstance(), R.raw.language);
		modelList = new Gson().fromJson(bodyString, ModelList.class);
	}


	/**
	 * Returns the localized location text, "country city" for an "a_b" index or the country alone.
	 * Empty input or a parse or index failure returns null rather than "".
	 */
	public String getLoacetionString(String indexs) {
		String str = "";
		if(TextUtils.isEmpty(indexs)){
			str = null;
		}else{

			if (null == Locationmodel) {
				getLocationList();
			}

			try {
				if(indexs.contains("_")){
					String[] split = indexs.split("_");
					AreaEnchCountryModel setDutyModel = Locationmodel.getData().get(Integer.parseInt(split[0]));
					AreaEnchCountryModel setduty2Model = setDutyModel.getCities().get(Integer.parseInt(split[1]));
					// Location has only Chinese and English columns here, chosen by
					// MachineLanguageIsCH.
					if(LanguageUtil.MachineLanguageIsCH()){
						str = setDutyModel.getCh()+" "+setduty2Model.getCh();
					}else{
						str = setDutyModel.getEn()+" "+setduty2Model.getEn();
					}
				}else {
					AreaEnchCountryModel setDutyModel = Locationmodel.getData().get(Integer.parseInt(indexs));
					if(LanguageUtil.MachineLanguageIsCH()){
						str = setDutyModel.getCh();
					}else{
						str = setDutyModel.getEn();
					}
				}
			} catch (Exception e) {
				str = null;
				LogUtil.e("============ ***** exception ******====>" + indexs + "==>" + e);
			}
		}

		return str;
	}


	public void getLocationList() {
		String bodyString = ResourceUtil.getInstance(MeTalkApplication.getInstance()).readTextFileFromRawResourceId(MeTalkApplication.getInstance(), R.raw.area_ench);
		Locationmodel = new Gson().fromJson(bodyString, new TypeToken<AreaEnchModel>(){}.getType());
	}

	/**
	 * Builds "location gender". When the location lookup gives null, only the gender text is
	 * returned.
	 */
	public String getSecondShowName(String locationIndex, String gendIndex) {

		LogUtil.e("====locationId====>"+locationIndex+"===sex==>"+gendIndex);

		String locationString = getLoacetionString(locationIndex);

		String denoString = "";
		// "1" and "2" map to the men and women strings. "3" and any other value leave the gender
		// text empty.
		if(TextUtils.equals("1",gendIndex)){
			denoString = MeTalkApplication.getInstance().getResources().getString(R.string.men);
		}else if(TextUtils.equals("2",gendIndex)){
			denoString = MeTalkApplication.getInstance().getResources().getString(R.string.women);
		}else if(TextUtils.equals("3",gendIndex)){
			denoString = "";
		}

		// When the location is present it is always followed by a space. Location "X" with gender
		// "3" therefore gives "X ".
		if(locationString == null){

		}else{
			denoString = locationString+" "+denoString;
		}

		LogUtil.e("====locationId====s>"+denoString);
		return denoString;
	}

	/**
	 * Finds the position of an education name given in either its ch or en form.
	 */
	public int getXueLiIndex(String xueliString) {
		if (null == xueList) {
			initXueLiList();
		}

		for (int i = 0; i < xueList.size(); i++) {
			if (TextUtils.equals(xueliString, xueList.get(i).ch) || android.text.TextUtils.equals(xueliString, xueList.get(i).en)) {
				return i;
			}
		}
		// An unmatched name returns 0, which cannot be told apart from a real match on the first
		// entry.
		return 0;
	}

	/**
	 * indexs must be 0 to 3, the positions of the four entries. Other values throw from List.get.
	 */
	public String getXueLiName(int indexs) {
		if (null == xueList) {
			initXueLiList();
		}

		if (LanguageUtil.MachineLanguageIsCH()) {
			return xueList.get(indexs).ch;
		} else {
			return xueList.get(indexs).en;
		}

	}

	/**
	 * Translates an education name stored in either language into the machine language's form by
	 * way of its index.
	 */
	public String getXueLiName(String indexs) {
		if (null == xueList) {
			initXueLiList();
		}

		int xueLiIndex = 0;
		for(int i=0 ; i<xueList.size() ; i++){
			if(TextUtils.equals(indexs, xueList.get(i).ch) || android.text.TextUtils.equals(indexs, xueList.get(i).en)){
				xueLiIndex = i;
				break;
			}
		}

		// A name that matches nothing keeps index 0, so the first entry's name is returned.
		return  getXueLiName(xueLiIndex);
	}

	/**
	 * Replaces the static profession table with a fresh parse of the raw resource. getDutyString
	 * and getDutyTwoString call it only while model is null.
	 */
	public void getdutyList() {
		String bodyString = ResourceUtil.getInstance(MeTalkApplication.getInstance()).readTextFileFromRawResourceId(MeTalkApplication.getInstance(), R.raw.duty_all_new);
		model = new Gson().fromJson(bodyString, new TypeToken<SetDutyAllModel>(){}.getType());
	}
}
