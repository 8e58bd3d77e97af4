/*
 * Holds named hue and saturation integer pairs as compile-time constants, grouped as tint, cooling
 * and warming presets. Callers reach them through the interface name or unqualified by
 * implementing it. Every value lies between 0 and 255. Each cooling pair equals the tint pair with
 * the same colour name. Each warming pair does too, except WarmingDarkOrange, which has no tint
 * counterpart.
 */
package com.quavitra.FiltersEngine;

/**
 * Fields of an interface are implicitly public, static and final, so these values are inlined into
 * code that reads them at compile time; changing one needs those callers rebuilt.
 */
public interface FilterPresets {

	//Tinting
	public static final int TintBalancedAlmond_Hue =	25; public static final int TintBalancedAlmond_Sat =255;
	/**
	 * Beige shares hue 42 with LightGoldenRodYellow and Yellow below; only saturation separates
	 * them: 142, 204 and 255.
	 */
	public static final int TintBeige_Hue =42; public static final int TintBeige_Sat =142;
	public static final int TintPapayaWhip_Hue =26; public static final int TintPapayaWhip_Sat =255;
	/**
	 * Moccasin and Gold below hold the identical pair 35 and 255, so either name yields the same
	 * values.
	 */
	public static final int TintMoccasin_Hue =35; public static final int TintMoccasin_Sat =255;
	public static final int TintAntiqueWhite_Hue =24; public static final int TintAntiqueWhite_Sat =198;
	/**
	 * Hue 24 is shared by AntiqueWhite, Tan and Burlywood; their saturations 198, 112 and 145 are
	 * the only difference.
	 */
	public static final int TintTan_Hue =24; public static final int TintTan_Sat =112;
	public static final int TintBisque_Hue =23; public static final int TintBisque_Sat =255;
	public static final int TintLemonChiffon_Hue =38; public static final int TintLemonChiffon_Sat =255;
	/**
	 * MintCream and Cyan below carry the same pair, 106 and 255.
	 */
	public static final int TintMintCream_Hue =106; public static final int TintMintCream_Sat =255;
	public static final int TintAliceBlue_Hue =148; public static final int TintAliceBlue_Sat =255;
	/**
	 * Peru shares hue 21 with Amber and Orange, which both use saturation 255 against Peru's 105.
	 */
	public static final int TintPeru_Hue =21; public static final int TintPeru_Sat =105;	
	public static final int TintLightSalmon_Hue =12; public static final int TintLightSalmon_Sat =255;
	/**
	 * Sepia and BalancedAlmond both use hue 25; Sepia's saturation is 138 and BalancedAlmond's is
	 * 255.
	 */
	public static final int TintSepia_Hue =25; public static final int TintSepia_Sat =138;
	public static final int TintGold_Hue =35; 	public static final int TintGold_Sat =255;
	public static final int TintAmber_Hue =21; public static final int TintAmber_Sat =255;
	/**
	 * Hue 250 is the largest in the file, used only by MediumVoiletRed and LightPink under each
	 * prefix where they appear.
	 */
	public static final int TintMediumVoiletRed_Hue =250; public static final int TintMediumVoiletRed_Sat =105;
	public static final int TintFuschia_Hue =214; public static final int TintFuschia_Sat =255;
	public static final int TintSaddleBrown_Hue =17; public static final int TintSaddleBrown_Sat =194;
	/**
	 * Six tint names use hue 0: Maroon, Brown, IndianRed, Red, FireBrick and LightCoral.
	 * Saturation alone distinguishes them, from 135 up to 255.
	 */
	public static final int TintMaroon_Hue =0; public static final int TintMaroon_Sat =255;
	public static final int TintBrown_Hue =0; public static final int TintBrown_Sat =152;
	public static final int TintDarkGoldenRod_Hue =30; 	public static final int TintDarkGoldenRod_Sat =226;
	public static final int TintGoldenRod_Hue =30; public static final int TintGoldenRod_Sat =190;
	public static final int TintSalmon_Hue =4; public static final int TintSalmon_Sat =238;
	public static final int TintIndianRed_Hue =0; public static final int TintIndianRed_Sat =135;
	public static final int TintVioletRed_Hue =242; public static final int TintVioletRed_Sat =152;
	public static final int TintRed_Hue =0; public static final int TintRed_Sat =245;
	public static final int TintTomato_Hue =6; public static final int TintTomato_Sat =255;
	/**
	 * DeepRed differs from Red by one in hue, 1 against 0, and by eight in saturation, 253 against
	 * 245.
	 */
	public static final int TintDeepRed_Hue =1; public static final int TintDeepRed_Sat =253;
	/**
	 * Four tint names share hue 214: Fuschia and DarkMagenta at saturation 255, Violet34A at 194
	 * and Magenta at 155.
	 */
	public static final int TintViolet34A_Hue =214; public static final int TintViolet34A_Sat =194;
	public static final int TintFireBrick_Hue =0; public static final int TintFireBrick_Sat =173;
	public static final int TintMagenta_Hue =214; public static final int TintMagenta_Sat =155;
	public static final int TintChocolate_Hue =17; public static final int TintChocolate_Sat =191;
	public static final int TintOrangeRed_Hue =11; public static final int TintOrangeRed_Sat =255;
	public static final int TintOrange_Hue =21; public static final int TintOrange_Sat =255;
	public static final int TintDarkMagenta_Hue =214; public static final int TintDarkMagenta_Sat =255;
	public static final int TintCoral_Hue =11; public static final int TintCoral_Sat =255;
	public static final int TintCornSilk_Hue =34; public static final int TintCornSilk_Sat =255;
	public static final int TintLightGoldenRodYellow_Hue =42; public static final int TintLightGoldenRodYellow_Sat =204;
	public static final int TintYellow_Hue =42; public static final int TintYellow_Sat =255;
	public static final int TintBurlywood_Hue =24; public static final int TintBurlywood_Sat =145;
	public static final int TintDeepPink_Hue =233; public static final int TintDeepPink_Sat =255;
	public static final int TintHotPink_Hue =235; public static final int TintHotPink_Sat =255;
	/**
	 * Aqua, Azure and DarkCyan all hold the identical pair 127 and 255.
	 */
	public static final int TintAqua_Hue =127; public static final int TintAqua_Sat =255;
	public static final int TintAzure_Hue =127; public static final int TintAzure_Sat =255;
	public static final int TintCyan_Hue =106; public static final int TintCyan_Sat =255;
	/**
	 * Blue, DeepBlue and Navy are the same pair, 170 and 255. Silver keeps hue 170 but drops
	 * saturation to 0.
	 */
	public static final int TintBlue_Hue =170; public static final int TintBlue_Sat =255;
	public static final int TintDeepBlue_Hue =170; public static final int TintDeepBlue_Sat =255;
	public static final int TintNavy_Hue =170; public static final int TintNavy_Sat =255;
	public static final int TintDarkOrchid_Hue =198; public static final int TintDarkOrchid_Sat =155;
	/**
	 * Silver is the only colour in the file with saturation 0, here and in its cooling copy.
	 */
	public static final int TintSilver_Hue =170; public static final int TintSilver_Sat =0;
	public static final int TintLightPink_Hue =250; public static final int TintLightPink_Sat =255;
	/**
	 * LimeGreen and ForestGreen hold the identical pair, 85 and 155.
	 */
	public static final int TintLimeGreen_Hue =85; public static final int TintLimeGreen_Sat =155;
	public static final int TintCornflowerBlue_Hue =155; public static final int TintCornflowerBlue_Sat =202;
	public static final int TintBlueVoilet_Hue =192; public static final int TintBlueVoilet_Sat =194;
	public static final int TintYellowGreen11_Hue =51; public static final int TintYellowGreen11_Sat =155;
	public static final int TintDarkViolet18B_Hue =199; public static final int TintDarkViolet18B_Sat =255;
	public static final int TintForestGreen_Hue =85; public static final int TintForestGreen_Sat =155;
	public static final int TintMediumSpringGreen_Hue =111; public static final int TintMediumSpringGreen_Sat =255;
	public static final int TintDarkSlateGray_Hue =127; public static final int TintDarkSlateGray_Sat =165;
	public static final int TintOlive_Hue =45; public static final int TintOlive_Sat =255;
	public static final int TintDarkCyan_Hue =127; public static final int TintDarkCyan_Sat =255;
	public static final int TintLightSeaGreen_Hue =125; public static final int TintLightSeaGreen_Sat =177;
	/**
	 * DarkGreen, Lime and Green are identical at 85 and 255, while LightGreen keeps hue 85 with
	 * saturation 187.
	 */
	public static final int TintDarkGreen_Hue =85; public static final int TintDarkGreen_Sat =255;
	public static final int TintAquaMarine_Hue =113; public static final int TintAquaMarine_Sat =255;
	public static final int TintLightGreen_Hue =85; public static final int TintLightGreen_Sat =187;
	public static final int TintLawnGreen_Hue =64; public static final int TintLawnGreen_Sat =255;
	public static final int TintLime_Hue =85; public static final int TintLime_Sat =255;
	public static final int TintGreen_Hue =85; public static final int TintGreen_Sat =255;
	public static final int TintChartReuse_Hue =64; public static final int TintChartReuse_Sat =225;
	public static final int TintLightCoral_Hue =0; public static final int TintLightCoral_Sat =201;
	/**
	 * CadetBlue's saturation of 65 is the lowest non-zero saturation in the file.
	 */
	public static final int TintCadetBlue_Hue =129; public static final int TintCadetBlue_Sat =65;
	public static final int TintSteelBlue_Hue =147; public static final int TintSteelBlue_Sat =112;
	public static final int TintDeepSkyBlue_Hue =139; public static final int TintDeepSkyBlue_Sat =255;
	public static final int TintGreenYellow_Hue =60; public static final int TintGreenYellow_Sat =255;
	
	//Cooling
	public static final int CoolingAqua_Hue =127; 		public static final int CoolingAqua_Sat =255;
	/**
	 * CoolingAqua, CoolingAzure and CoolingDarkCyan all equal 127 and 255, the same as their tint
	 * namesakes.
	 */
	public static final int CoolingAzure_Hue =127; 		public static final int CoolingAzure_Sat =255;
	public static final int CoolingCyan_Hue =106; 		public static final int CoolingCyan_Sat =255;
	public static final int CoolingAliceBlue_Hue =148; 		public static final int CoolingAliceBlue_Sat =255;
	public static final int CoolingDeepBlue_Hue =170; 	public static final int CoolingDeepBlue_Sat =255;
	public static final int CoolingNavy_Hue =170; 		public static final int CoolingNavy_Sat =255;
	public static final int CoolingDeepSkyBlue_Hue =139; 	public static final int CoolingDeepSkyBlue_Sat =255;
	/**
	 * Matches TintSilver exactly, including its saturation of 0.
	 */
	public static final int CoolingSilver_Hue =170; 		public static final int CoolingSilver_Sat =0;
	public static final int CoolingLightPink_Hue =250; 		public static final int CoolingLightPink_Sat =255;
	public static final int CoolingLimeGreen_Hue =85; 	public static final int CoolingLimeGreen_Sat =155;
	public static final int CoolingBlue_Hue =170; 		public static final int CoolingBlue_Sat =255;
	public static final int CoolingCornflowerBlue_Hue =155; 	public static final int CoolingCornflowerBlue_Sat =202;
	public static final int CoolingMintCream_Hue =106; 	public static final int CoolingMintCream_Sat =255;	
	public static final int CoolingChartReuse_Hue =64; 	public static final int CoolingChartReuse_Sat =225;
	public static final int CoolingLawnGreen_Hue =64; 	public static final int CoolingLawnGreen_Sat =255;
	/**
	 * The cooling group is not limited to one hue range. For example, LemonChiffon at 38, Amber at
	 * 21, LightSalmon at 12 and LightCoral at 0 all appear here with their tint values.
	 */
	public static final int CoolingLemonChiffon_Hue =38; 		public static final int CoolingLemonChiffon_Sat =255;
	public static final int CoolingLightCoral_Hue =0; 	public static final int CoolingLightCoral_Sat =201;
	public static final int CoolingLightSalmon_Hue =12; 	public static final int CoolingLightSalmon_Sat =255;
	public static final int CoolingDarkGreen_Hue =85; 	public static final int CoolingDarkGreen_Sat =255;
	public static final int CoolingLightGreen_Hue =85; 	public static final int CoolingLightGreen_Sat =187;
	public static final int CoolingAquaMarine_Hue =113; 	public static final int CoolingAquaMarine_Sat =255;
	public static final int CoolingGreen_Hue =85; 		public static final int CoolingGreen_Sat =255;
	public static final int CoolingOlive_Hue =45; 		public static final int CoolingOlive_Sat =255;
	public static final int CoolingAmber_Hue =21; 		public static final int CoolingAmber_Sat =255;
	public static final int CoolingCadetBlue_Hue =129; 		public static final int CoolingCadetBlue_Sat =65;	
	public static final int CoolingBlueVoilet_Hue =192; 		public static final int CoolingBlueVoilet_Sat =194;
	public static final int CoolingDarkCyan_Hue =127; 		public static final int CoolingDarkCyan_Sat =255;		
	public static final int CoolingForestGreen_Hue =85; 		public static final int CoolingForestGreen_Sat =155;
	/**
	 * Equals TintSteelBlue, 147 and 112; editing one does not change the other, because each is
	 * its own constant.
	 */
	public static final int CoolingSteelBlue_Hue =147;  	public static final int CoolingSteelBlue_Sat =112;	
	public static final int CoolingLime_Hue =85; 			public static final int CoolingLime_Sat =255;
	public static final int CoolingMediumSpringGreen_Hue =111; 		public static final int CoolingMediumSpringGreen_Sat =255;
	public static final int CoolingDarkSlateGray_Hue =127; 	public static final int CoolingDarkSlateGray_Sat =165;	
	public static final int CoolingAntiqueWhite_Hue =24; public static final int CoolingAntiqueWhite_Sat =198;
	public static final int CoolingLightSeaGreen_Hue =125; public static final int CoolingLightSeaGreen_Sat =177;
	public static final int CoolingLightGoldenRodYellow_Hue =42; public static final int CoolingLightGoldenRodYellow_Sat =204;
	public static final int CoolingGreenYellow_Hue =60; public static final int CoolingGreenYellow_Sat =255;
	
	//Warming
	public static final int WarmingDarkViolet18B_Hue =199; public static final int WarmingDarkViolet18B_Sat =255;
	/**
	 * DarkOrchid at hue 198 sits one below DarkViolet18B at 199; their saturations are 155 and
	 * 255.
	 */
	public static final int WarmingDarkOrchid_Hue =198; public static final int WarmingDarkOrchid_Sat =155;
	public static final int WarmingCoral_Hue =11; public static final int WarmingCoral_Sat =255;
	public static final int WarmingCornSilk_Hue =34; public static final int WarmingCornSilk_Sat =255;
	public static final int WarmingPapayaWhip_Hue =26; public static final int WarmingPapayaWhip_Sat =255;
	public static final int WarmingViolet34A_Hue =214; public static final int WarmingViolet34A_Sat =194;
	public static final int WarmingFireBrick_Hue =0; public static final int WarmingFireBrick_Sat =173;
	/**
	 * DarkOrange is the only warming name without a tint namesake. Its pair, 23 and 255, equals
	 * WarmingBisque and TintBisque.
	 */
	public static final int WarmingDarkOrange_Hue =23; public static final int WarmingDarkOrange_Sat =255;
	public static final int WarmingMediumVoiletRed_Hue =250; public static final int WarmingMediumVoiletRed_Sat =105;
	public static final int WarmingMagenta_Hue =214; public static final int WarmingMagenta_Sat =155;
	/**
	 * As in the tint group, DeepRed at 1 and 253 sits next to Red at 0 and 245.
	 */
	public static final int WarmingDeepRed_Hue =1; public static final int WarmingDeepRed_Sat =253;
	public static final int WarmingDarkGoldenRod_Hue =30; public static final int WarmingDarkGoldenRod_Sat =226;
	public static final int WarmingVioletRed_Hue =242; public static final int WarmingVioletRed_Sat =152;
	public static final int WarmingYellowGreen11_Hue =51; public static final int WarmingYellowGreen11_Sat =155;
	public static final int WarmingDarkMagenta_Hue =214; public static final int WarmingDarkMagenta_Sat =255;
	public static final int WarmingPeru_Hue =21; public static final int WarmingPeru_Sat =105;
	public static final int WarmingChocolate_Hue =17; public static final int WarmingChocolate_Sat =191;
	public static final int WarmingOrange_Hue =21; public static final int WarmingOrange_Sat =255;
	public static final int WarmingMaroon_Hue =0; public static final int WarmingMaroon_Sat =255;
	public static final int WarmingFuschia_Hue =214; public static final int WarmingFuschia_Sat =255;
	public static final int WarmingIndianRed_Hue =0; public static final int WarmingIndianRed_Sat =135;
	public static final int WarmingOrangeRed_Hue =11; public static final int WarmingOrangeRed_Sat =255;
	public static final int WarmingRed_Hue =0; public static final int WarmingRed_Sat =245;
	public static final int WarmingSaddleBrown_Hue =17; public static final int WarmingSaddleBrown_Sat =194;
	public static final int WarmingGoldenRod_Hue =30; public static final int WarmingGoldenRod_Sat =190;
	public static final int WarmingBisque_Hue =23; public static final int WarmingBisque_Sat =255;
	public static final int WarmingBalancedAlmond_Hue =25; public static final int WarmingBalancedAlmond_Sat =255;
	/**
	 * Gold and Moccasin below are identical at 35 and 255, as they are among the tints.
	 */
	public static final int WarmingGold_Hue =35; public static final int WarmingGold_Sat =255;
	public static final int WarmingMoccasin_Hue =35; public static final int WarmingMoccasin_Sat =255;
	public static final int WarmingSepia_Hue =25; public static final int WarmingSepia_Sat =138;
	public static final int WarmingHotPink_Hue =235; public static final int WarmingHotPink_Sat =255;
	public static final int WarmingDeepPink_Hue =233; public static final int WarmingDeepPink_Sat =255;
	public static final int WarmingBeige_Hue =42; public static final int WarmingBeige_Sat =142;
	public static final int WarmingBurlywood_Hue =24; public static final int WarmingBurlywood_Sat =145;
	public static final int WarmingTomato_Hue =6; public static final int WarmingTomato_Sat =255;
	public static final int WarmingYellow_Hue =42; public static final int WarmingYellow_Sat =255;
	public static final int WarmingSalmon_Hue =4; public static final int WarmingSalmon_Sat =238;
	public static final int WarmingTan_Hue =24; public static final int WarmingTan_Sat =112;
	/**
	 * Five warming names use hue 0: FireBrick, Maroon, IndianRed, Red and Brown. LightCoral, which
	 * also has hue 0, appears only in the tint and cooling groups.
	 */
	public static final int WarmingBrown_Hue =0; public static final int WarmingBrown_Sat =152;
}
